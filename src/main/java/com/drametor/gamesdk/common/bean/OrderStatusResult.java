/*
 * BrabeVel.onResume reports paySuccessful when payStatus is 1 and payFailed otherwise; toString
 * prints both fields.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 订单状态：payStatus 为 1 已支付；adReport 为 1 时上报支付统计
 */
public class OrderStatusResult {

    private int payStatus;
    private int adReport;

    public int getPayStatus() {
        return payStatus;
    }

    public int getAdReport() {
        return adReport;
    }

    @Override
    public String toString() {
        return "OrderStatusResult{payStatus=" + payStatus + ", adReport=" + adReport + "}";
    }
}
