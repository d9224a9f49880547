/*
 * Runs PayModel requests and routes each result to the IPayV passed with that call. It keeps no
 * view between calls, so each request reports only to its own view. Status checks query by
 * order.getOrderId(), so the order must already hold an id. The same order object comes back in
 * onCheckOrderStatusSuccess.
 */
package com.drametor.gamesdk.module.pay.mvp;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.interfaces.CallBackListener;

/**
 * 支付请求的结果交给 IPayV，失败统一走 onRequestFailed
 */
public class PayPresenter {

    private final PayModel mPayModel = new PayModel();

    public void loadCreateOrder(String token, PayOrderBean order, IPayV view) {
        mPayModel.createOrder(token, order, new CallBackListener<CreateOrderResult>() {
            @Override
            public void onSuccess(CreateOrderResult result) {
                view.onCreateOrderSuccess(result);
            }

            @Override
            public void onFailure(int messageCode, int code, String msg) {
                // Both requests fail through this one method. The messageCode from the HTTP layer
                // tells the view which request it was.
                view.onRequestFailed(messageCode, code, msg);
            }
        });
    }

    public void loadCheckingOrder(String token, PayOrderBean order, IPayV view) {
        mPayModel.orderStatus(token, order.getOrderId(), new CallBackListener<OrderStatusResult>() {
            @Override
            public void onSuccess(OrderStatusResult result) {
                view.onCheckOrderStatusSuccess(order, result);
            }

            @Override
            public void onFailure(int messageCode, int code, String msg) {
                view.onRequestFailed(messageCode, code, msg);
            }
        });
    }
}
