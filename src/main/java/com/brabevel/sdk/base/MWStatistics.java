package com.brabevel.sdk.base;

/**
 * Statistics plugin contract. YYStatistics implements it to pass each call to all plugins
 * registered under this interface.
 */
public interface MWStatistics extends MWPlugin {

    /**
     *  @param level 玩家等级
     */
    void levelLog(int level);

    /**
     *  @param goodsName 商品名称
     *  @param goodsId 商品编号
     *  @param payChannel 支付渠道
     *  @param isSucc 支付状态
     *  @param amount 支付金额
     */
    void pay(String goodsName, String goodsId, String payChannel, boolean isSucc, int amount);

    /**
     *  泛化的注册/登录的数据上报方法
     */
    void registered(String registerType);

    /**
     *  泛化的创角的数据上报方法
     */
    void creatingRole(String roleName);

}
