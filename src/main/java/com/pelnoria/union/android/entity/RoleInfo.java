/*
 * Plain holder for a game role. TowerUnionSDK.sendRoleInfo stores it and forwards it to the user
 * plugin with the current UserInfo. Every field is a String, including sendtype and the levels, so
 * codes and numbers travel as text and nothing here validates them.
 */
package com.pelnoria.union.android.entity;

/**
 * 游戏上报的角色信息；sendtype 1 登录、2 创角、0 升级；clientId、clientName 为区服
 */
public class RoleInfo {

    /**
     * Stored as text, so a code is set as "1" rather than the number 1.
     */
    private String sendtype;
    private String roleId;
    private String roleName;
    /**
     * Levels are strings too; a caller holding ints converts them first, so level 35 becomes "35".
     */
    private String roleLevel;
    private String vipLevel;
    private String clientId;
    private String clientName;
    private String laborunion;
    /**
     * No field is required, and unset fields stay null.
     */
    private String extension;

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getLaborunion() {
        return laborunion;
    }

    public void setLaborunion(String laborunion) {
        this.laborunion = laborunion;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
