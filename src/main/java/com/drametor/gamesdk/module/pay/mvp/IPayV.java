/*
 * Results PayPresenter delivers: one success method per request kind and one failure method shared
 * by both, told apart by messageCode.
 */
package com.drametor.gamesdk.module.pay.mvp;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;

/**
 * PayPresenter 的结果回调
 */
public interface IPayV {

    /**
     * @param messageCode 4002 创建订单，4001 查询订单
     */
    void onRequestFailed(int messageCode, int subCode, String message);

    void onCreateOrderSuccess(CreateOrderResult result);

    /**
     * The queried order is passed back with its status, so the view does not need to keep it.
     */
    void onCheckOrderStatusSuccess(PayOrderBean orderBean, OrderStatusResult result);
}
