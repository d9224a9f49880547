/*
 * Plain holder for one purchase passed to TowerUnionSDK.pay. Every field is a String, so amounts
 * and counts arrive as text. pay() overwrites orderId with a fresh 32-character id before the pay
 * plugin sees it, so a value the game sets is not kept.
 */
package com.pelnoria.union.android.entity;

/**
 * 游戏的支付商品；orderId 由融合 SDK 在支付时生成
 */
public class ProductInfo {

    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price, coinNum, buyNum and rate are strings, and nothing here checks that they parse as
     * numbers.
     */
    private String price;
    private String coinNum;
    private String buyNum;
    private String currency;
    private String rate;
    /**
     * Carried as is; nothing in this class reads it.
     */
    private String extension;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Called by TowerUnionSDK.pay on every payment.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
