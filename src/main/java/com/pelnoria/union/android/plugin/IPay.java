/*
 * Contract a channel plugin implements to start a payment for a product.
 */
package com.pelnoria.union.android.plugin;

import com.pelnoria.union.android.entity.ProductInfo;

/**
 * 渠道插件的支付接口
 */
public interface IPay {

    void pay(ProductInfo productInfo);
}
