package com.drametor.gamesdk.module.pay.utils;

import android.content.Context;

import com.brabevel.sdk.plugins.YYStatistics;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.utils.ThreadPoolUtil;
import com.drametor.gamesdk.module.pay.mvp.IPayV;
import com.drametor.gamesdk.module.pay.mvp.PayPresenter;

import java.util.ArrayList;

/**
 * 描述：当查询到的付款订单失败时，延时继续查询付款状态
 */
public class PayStatusQueueTask implements IPayV {

    private static volatile PayStatusQueueTask payStatusQueueTask;
    private PayPresenter payPresenter;
    /**
     * Orders waiting for a re-query, in arrival order. setQueueTask adds to it and each scheduled
     * run takes one from the front, on a pool thread, so both sides hold this object's lock.
     */
    private final ArrayList<PayOrderBean> list = new ArrayList<>();
    private boolean isInit = false;
    private volatile boolean isExecute = false;
    private PayOrderBean queryingOrder;

    private PayStatusQueueTask() {
    }

    /**
     * 一次性，安排为只执行1个任务
     */
    private synchronized void executeQueueTask() {
        if (list.size() > 0) {
            if (isExecute) return;
            isExecute = true;
        } else {
            return;
        }
        ThreadPoolUtil.schedule(() -> {
            synchronized (PayStatusQueueTask.this) {
                queryingOrder = list.get(0);
                list.remove(0);
            }
            payPresenter.loadCheckingOrder(SharePreferencesCache.getToken(), queryingOrder, PayStatusQueueTask.this);
            isExecute = false;
            executeQueueTask();
        }, 10L);
    }

    /**
     * 获取单例类
     *
     * @return
     */
    public static PayStatusQueueTask getInstance() {
        if (payStatusQueueTask == null) {
            synchronized (PayStatusQueueTask.class) {
                if (payStatusQueueTask == null) {
                    payStatusQueueTask = new PayStatusQueueTask();
                }
            }
        }
        return payStatusQueueTask;
    }

    /**
     * The context is not used. Only the first call creates the presenter.
     */
    private void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        payPresenter = new PayPresenter();
    }

    /**
     * 设置查询任务
     *
     * @param context
     * @param orderBean
     */
    public synchronized void setQueueTask(Context context, PayOrderBean orderBean) {
        init(context);
        // Null orders are ignored. The same order added twice is queried twice.
        if (orderBean != null) {
            list.add(orderBean);
            executeQueueTask();
        }
    }

    /**
     * Failures are dropped and the order is not queued again.
     */
    @Override
    public void onRequestFailed(int messageCode, int subCode, String message) {

    }

    @Override
    public void onCreateOrderSuccess(CreateOrderResult result) {

    }

    /**
     * This path reports for any status, with the success flag true only for status 1. Nothing is
     * requeued, so each order is re-queried only once from here. The amount is truncated and
     * floored at 1, as in PayModule. It reports the order that the answer belongs to: by the time
     * the answer comes, a later run may already have taken the next order.
     */
    @Override
    public void onCheckOrderStatusSuccess(PayOrderBean orderBean, OrderStatusResult result) {
        try {
            // 判断是否上报支付 1上报 0不上报
            if (result.getAdReport() == 1) {
                YYStatistics.getInstance().pay(orderBean.getGoodsName(),
                        orderBean.getGoodsId(),
                        MemoryCache.getInstance().getPayChannel(),
                        result.getPayStatus() == 1,
                        Math.max((int) Double.parseDouble(orderBean.getAmount()), 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
