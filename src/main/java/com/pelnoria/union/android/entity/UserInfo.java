/*
 * Login result that TowerUnionSDK stores from the login callback and clears on logout; it is sent
 * along with each role report.
 */
package com.pelnoria.union.android.entity;

/**
 * 登录用户：渠道 id 与渠道给出的 token
 */
public class UserInfo {

    private String channelId;
    private String token;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
