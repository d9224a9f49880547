/*
 * Dialog subclass that only passes its context and theme resource to Dialog.
 */
package com.drametor.gamesdk.common.base;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 弹框基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
