package com.pelnoria.union.android.plugin.youjie;

import android.app.Activity;

import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.plugin.IPay;

/**
 * IPay adapter. Delegates to the SDKImp singleton with the activity given at construction.
 */
public class SDKPay implements IPay {

    private final Activity context;

    public SDKPay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(ProductInfo productInfo) {
        SDKImp.getInstance().pay(context, productInfo);
    }
}
