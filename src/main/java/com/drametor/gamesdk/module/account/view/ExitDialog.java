/*
 * Shows a non-cancelable dialog with a message and confirm and cancel buttons. show(type,
 * callBack) stores the callback and then opens the dialog. onCreate builds the layout and wires
 * both buttons to that callback. Call setExitMessage before the first show, because the text is
 * applied in onCreate, which a Dialog runs only once.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.drametor.gamesdk.common.base.BaseDialog;
import com.drametor.gamesdk.common.callback.MethodPasserCallBack;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

/**
 * 退出确认框：确定交给 onPass()，取消交给 onFail()
 */
public class ExitDialog extends BaseDialog {

    private final Activity mActivity;
    private String mExitMessage;
    private MethodPasserCallBack mCallBack;

    public ExitDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        mActivity = activity;
    }

    public void setExitMessage(String exitMessage) {
        mExitMessage = exitMessage;
    }

    /**
     * @param type 退出框样式，目前只有 0
     */
    public void show(int type, MethodPasserCallBack callBack) {
        // Stored before super.show() so the click listeners set up in onCreate find a callback.
        // The type argument is not read.
        mCallBack = callBack;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "dialog_exit"));
        // The back key cannot close it, so the user has to pick one of the two buttons.
        setCancelable(false);
        ((TextView) findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_exit_message"))).setText(mExitMessage);
        // Neither button dismisses the dialog here; closing it is left to the callback's onPass or
        // onFail.
        findViewById(MappingDerUtil.getResource(mActivity, "id", "btn_exit_confirm")).setOnClickListener(v -> mCallBack.onPass());
        findViewById(MappingDerUtil.getResource(mActivity, "id", "btn_exit_cancel")).setOnClickListener(v -> mCallBack.onFail());
    }
}
