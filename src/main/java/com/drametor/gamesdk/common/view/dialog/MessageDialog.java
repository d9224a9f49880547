/*
 * Shows a single message with one confirm button, and cannot be cancelled by back or an outside
 * touch.
 */
package com.drametor.gamesdk.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.drametor.gamesdk.common.base.BaseDialog;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

/**
 * 提示信息弹框，确定按钮交给 ViewOnClickCallback.onClick()
 */
public class MessageDialog extends BaseDialog {

    private final TextView mTvMessage;
    private ViewOnClickCallback mViewOnClickCallback;

    /**
     * context builds the dialog, while activity resolves the style, layout and view ids by name.
     */
    public MessageDialog(Context context, Activity activity) {
        super(context, MappingDerUtil.getResource(activity, "style", "common_dialog"));
        setContentView(MappingDerUtil.getResource(activity, "layout", "dialog_message"));
        setCancelable(false);
        mTvMessage = findViewById(MappingDerUtil.getResource(activity, "id", "tv_message"));
        findViewById(MappingDerUtil.getResource(activity, "id", "btn_confirm")).setOnClickListener(v -> {
            if (mViewOnClickCallback != null) {
                // With a callback set, the dialog stays open, so the callback must dismiss it if
                // needed.
                mViewOnClickCallback.onClick();
            } else {
                dismiss();
            }
        });
    }

    public void setViewOnClickCallback(ViewOnClickCallback viewOnClickCallback) {
        mViewOnClickCallback = viewOnClickCallback;
    }

    public void show(String message) {
        // Each call replaces the previous message before showing.
        mTvMessage.setText(message);
        show();
    }
}
