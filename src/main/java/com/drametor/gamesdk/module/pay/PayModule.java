/*
 * Serves as the single entry point for payments, routing order creation and status queries through
 * one PayPresenter that reports back to this object through the IPayV methods. Those results go to
 * the PayModuleListener and, for a status query, also to the callback stored by loadCheckingOrder.
 * When a status query succeeds, a paid order may be reported through YYStatistics, while any other
 * status hands the order to PayStatusQueueTask for a delayed re-query. showPayView opens the
 * payment dialog, and onDestroy drops the listener and the dialog.
 */
package com.drametor.gamesdk.module.pay;

import android.app.Activity;

import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.drametor.gamesdk.common.base.BaseModule;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.PhoneParameterUtils;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.pay.listener.PayModuleListener;
import com.drametor.gamesdk.module.pay.mvp.IPayV;
import com.drametor.gamesdk.module.pay.mvp.PayModel;
import com.drametor.gamesdk.module.pay.mvp.PayPresenter;
import com.drametor.gamesdk.module.pay.utils.PayStatusQueueTask;
import com.drametor.gamesdk.module.pay.view.PayDetailsDialog;

/**
 * 描述：支付模块（主要实现创建订单、查询订单结果、通知支付状态接口）
 */
public class PayModule extends BaseModule implements IPayV {

    /**
     * Created once in the private constructor; each request passes this module as the view, so
     * every answer comes back through the IPayV methods below.
     */
    private final PayPresenter mPayPresenter;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile PayModule INSTANCE;

    private PayDetailsDialog mPayDetailsDialog;
    /**
     * Only one callback is held: a second loadCheckingOrder before the first answer arrives
     * replaces it, so both answers reach the newer callback.
     */
    private CallBackListener<OrderStatusResult> mCheckOrderStatusCallback;

    // 支付模块监听器
    private PayModuleListener mPayModuleListener;

    private PayModule() {
        mPayPresenter = new PayPresenter();
    }

    /**
     * The first null check skips the lock once the instance exists; the second stops two threads
     * that both saw null from each creating one.
     */
    public static PayModule getInstance() {
        if (INSTANCE == null) {
            synchronized (PayModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayModule();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设置支付模块监听器
     *
     * @param moduleListener
     */
    public void setPayModuleListener(PayModuleListener moduleListener) {
        mPayModuleListener = moduleListener;
    }

    /**
     * 创建支付订单
     *
     * @param token
     * @param payOrderBean
     */
    public void createOrder(String token, PayOrderBean payOrderBean) {
        mPayPresenter.loadCreateOrder(token, payOrderBean, this);
    }

    /**
     * 查询支付订单结果
     *
     * @param token
     * @param orderBean
     */
    public void loadCheckingOrder(String token, PayOrderBean orderBean, CallBackListener<OrderStatusResult> callback) {
        // Stored before the request starts so the answer, arriving through
        // onCheckOrderStatusSuccess or onRequestFailed, can find it.
        mCheckOrderStatusCallback = callback;
        mPayPresenter.loadCheckingOrder(token, orderBean, this);
    }

    /**
     * 显示支付详情弹框
     *
     * @param activity
     */
    public void showPayView(Activity activity, CreateOrderResult result) {
        // Each call closes the previous dialog, builds a new one and replaces the reference.
        dismissDialog();
        // The dialog style is looked up by name at run time; the activity serves as both the
        // context and the owner.
        mPayDetailsDialog = new PayDetailsDialog(activity, activity, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        // paySuccessful and payFailed do nothing here; only closePay, sent when the back button is
        // pressed, reaches the listener.
        mPayDetailsDialog.show(result, new PayStatusCallBack() {
            @Override
            public void paySuccessful() {
            }

            @Override
            public void payFailed() {
            }

            @Override
            public void closePay() {
                LogUtil.e("PayModule 关闭支付");
                if (mPayModuleListener != null) {
                    mPayModuleListener.onPayClose();
                }
            }
        });
    }

    /**
     * 关闭支付弹框
     */
    @Override
    public void dismissDialog() {
        // Null until the first showPayView, and again after onDestroy.
        if (mPayDetailsDialog != null) {
            mPayDetailsDialog.dismiss();
        }
    }


    /*************************** IPayV 回调**************************/


    @Override
    public void onRequestFailed(int messageCode, int subCode, String message) {
        // Every failure is shown as a toast. Only a failed order creation and a failed status query
        // (which also tells that query's callback) reach the listener; other codes only toast.
        ToastUtil.show(MemoryCache.getInstance().getApplicationContext(), message);
        if (messageCode == PayModel.CREATE_ORDER) {
            LogUtil.e("PayModule 创建订单失败 " + message);
            // 创建订单失败
            if (mPayModuleListener != null) {
                mPayModuleListener.onCreateOrderFailed(subCode, message);
            }
        } else if (messageCode == PayModel.CHECK_ORDER) {
            // 支付之后 查询订单结果失败
            LogUtil.e("PayModule 订单结果查询失败 " + message);
            if (mCheckOrderStatusCallback != null) {
                // The callback gets the same codes and message that were just shown in the toast.
                mCheckOrderStatusCallback.onFailure(messageCode, subCode, message);
            }
            if (mPayModuleListener != null) {
                mPayModuleListener.onCheckOrderStatusFailed();
            }
        }
    }

    @Override
    public void onCreateOrderSuccess(CreateOrderResult result) {
        LogUtil.d("PayModule 创建订单成功" + result);
        // 创建订单成功
        if (mPayModuleListener != null) {
            mPayModuleListener.onCreateOrderSuccess(result);
        }
    }

    @Override
    public void onCheckOrderStatusSuccess(PayOrderBean orderBean, OrderStatusResult result) {
        // The stored callback and the listener are both told before any reporting, so a failure in
        // the try block below cannot stop them.
        if (mCheckOrderStatusCallback != null) {
            mCheckOrderStatusCallback.onSuccess(result);
        }
        LogUtil.e("PayModule 查询订单结果 " + result.toString());
        // 支付之后 查询订单结果成功
        if (mPayModuleListener != null) {
            mPayModuleListener.onCheckOrderStatusSuccess(result);
        }

        try {
            // sdk序号为0时不上报支付
            if (PhoneParameterUtils.getInstance().getStatisticsSerialNumber().equals("0")) {
                LogUtil.d("Mw sdk序号为0 不上报支付");
                return;
            }
            LogUtil.d("Mw 上报支付");
            // Status 1 means paid. Any other status sends the order to PayStatusQueueTask, which
            // queries it once more after a short delay. If the amount is not a number, parseDouble
            // throws and the catch below logs it.
            if (result.getPayStatus() == 1) {
                // 支付成功状态
                // 判断是否上报支付 1上报 0不上报
                if (result.getAdReport() == 1) {
                    // The success flag is always true on this branch. The amount is cut to an int
                    // and raised to at least 1: "12.9" gives 12, "0.5" gives 0 and then 1.
                    YYStatistics.getInstance().pay(orderBean.getGoodsName(),
                            orderBean.getGoodsId(),
                            MemoryCache.getInstance().getPayChannel(),
                            result.getPayStatus() == 1,
                            Math.max((int) Double.parseDouble(orderBean.getAmount()), 1));
                }
            } else {
                // 付款订单失败 延时继续查询付款状态
                PayStatusQueueTask.getInstance().setQueueTask(mActivity, orderBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // The listener is cleared and the dialog closed and dropped, so neither keeps the activity.
        // The pending query callback is kept.
        mPayModuleListener = null;
        dismissDialog();
        // Dropping the reference lets the dialog, and the activity it holds, be collected.
        mPayDetailsDialog = null;
    }
}
