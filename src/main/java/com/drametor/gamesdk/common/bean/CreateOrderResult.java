/*
 * BrabeVel copies orderId into the current PayOrderBean and hands the whole result to
 * PayModule.showPayView; both amounts are kept as strings.
 */
package com.drametor.gamesdk.common.bean;

import java.util.List;

/**
 * 创建订单结果：订单号、金额与可用的支付方式
 */
public class CreateOrderResult {

    private String orderId;
    private String goodsName;
    private String amount;
    private String payAmount;
    private List<PayTypeDTO> payType;

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public List<PayTypeDTO> getPayType() {
        return payType;
    }
}
