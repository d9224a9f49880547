/*
 * Carries one purchase from BrabeVel.pay to the pay module and on to the status check in onResume.
 * Every field except orderId is fixed at construction. orderId stays null until order creation
 * succeeds, so it is null for any order whose creation failed.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 游戏下单信息；orderId 为 SDK 服务器创建订单后给出的订单号
 */
public class PayOrderBean {

    /**
     * The game's own order id, taken from the orderId argument of BrabeVel.pay.
     */
    private final String cpOrderId;
    /**
     * The only mutable field; set by mPayModuleListener.onCreateOrderSuccess to the id the server
     * returned.
     */
    private String orderId;
    private final String amount;
    private final String goodsId;
    private final String goodsName;
    private final String roleId;
    private final String roleName;
    private final String serverId;
    private final String serverName;
    private final int roleLevel;
    private final String extra;

    public PayOrderBean(String cpOrderId, String amount, String goodsId, String goodsName, String roleId,
                        String roleName, String serverId, String serverName, int roleLevel, String extra) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.extra = extra;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getExtra() {
        return extra;
    }
}
