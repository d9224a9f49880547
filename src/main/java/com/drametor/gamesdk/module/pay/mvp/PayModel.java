/*
 * Builds form posts for three payment requests: creating an order, querying its status and pulling
 * up payment. Each goes through HttpHelper.post with its own message code and result class. Every
 * request carries the login token, and the caller's listener gets the parsed result or the
 * failure.
 */
package com.drametor.gamesdk.module.pay.mvp;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.bean.PullUpResult;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.request.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付相关的服务器请求
 */
public class PayModel {

    /**
     * These codes tag each request so that PayPresenter's failure path can tell IPayV which
     * request failed.
     */
    public static final int CHECK_ORDER = 4001;
    public static final int CREATE_ORDER = 4002;
    public static final int PULL_UP = 4003;

    public void createOrder(String token, PayOrderBean order, CallBackListener<CreateOrderResult> listener) {
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        form.put("cp_order_id", order.getCpOrderId());
        form.put("amount", order.getAmount());
        form.put("goods_id", order.getGoodsId());
        form.put("goods_name", order.getGoodsName());
        form.put("role_id", order.getRoleId());
        form.put("role_name", order.getRoleName());
        form.put("server_id", order.getServerId());
        form.put("server_name", order.getServerName());
        // Role level is the only value converted, using String.valueOf. The others go in as
        // returned, so a null getter leaves a null value in the HashMap.
        form.put("role_level", String.valueOf(order.getRoleLevel()));
        form.put("extra", order.getExtra());
        HttpHelper.post("pay/create-order", form, CreateOrderResult.class, CREATE_ORDER, listener);
    }

    public void orderStatus(String token, String orderId, CallBackListener<OrderStatusResult> listener) {
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        form.put("order_id", orderId);
        HttpHelper.post("pay/order-status", form, OrderStatusResult.class, CHECK_ORDER, listener);
    }

    /**
     * pay_type is sent as given; this class gives it no meaning.
     */
    public void pullUpPayment(String token, String orderId, String payType, CallBackListener<PullUpResult> listener) {
        Map<String, String> form = new HashMap<>();
        form.put("token", token);
        form.put("order_id", orderId);
        form.put("pay_type", payType);
        HttpHelper.post("pay/pull-up", form, PullUpResult.class, PULL_UP, listener);
    }
}
