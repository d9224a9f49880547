/*
 * Callbacks through which the pay module reports order creation, order status checks and the
 * closing of payment. A failed status check carries no code or message.
 */
package com.drametor.gamesdk.module.pay.listener;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;

/**
 * 支付模块对外回调
 */
public interface PayModuleListener {

    void onCreateOrderSuccess(CreateOrderResult result);

    void onCreateOrderFailed(int code, String msg);

    void onCheckOrderStatusSuccess(OrderStatusResult result);

    void onCheckOrderStatusFailed();

    void onPayClose();
}
