/*
 * Plain RadioButton subclass that adds no behaviour; the two-argument constructor is the one
 * layout inflation calls.
 */
package com.drametor.gamesdk.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 支付方式的选中框；由所在行的点击设置选中状态，自身不响应点击（布局中 clickable 为 false）
 */
public class PayRadioButton extends RadioButton {

    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
