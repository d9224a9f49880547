/*
 * BrabeVel calls these after order creation, a status check or closing the pay view.
 */
package com.brabevel.yysdk.callback;

/**
 * 支付结果回调
 */
public interface PayStatusCallBack {

    void paySuccessful();

    void payFailed();

    /**
     * 用户关闭了支付弹框
     */
    void closePay();
}
