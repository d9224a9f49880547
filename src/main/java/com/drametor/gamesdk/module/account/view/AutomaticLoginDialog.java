/*
 * Shows the saved account name, waits two seconds, then logs in with the saved token. onStart
 * posts the delayed login, and every dismiss sets a stop flag and cancels it, so a late result is
 * ignored. On success the dialog passes the result to its listener; on failure it shows the
 * message and opens the other login box.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.drametor.gamesdk.common.base.BaseDialog;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.mvp.AccountModel;

/**
 * 自动登录：显示上次的账号，稍后用保存的 token 登录；期间可切换账号。token 失效时改开登录框。
 */
public class AutomaticLoginDialog extends BaseDialog {

    private static final long LOGIN_DELAY_MS = 2000;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one field so removeCallbacks can cancel the exact Runnable that onStart posted.
     */
    private final Runnable mLogin = this::login;
    private CallBackListener<LoginResult> mDialogCallbackListener;
    /**
     * Set by dismiss and cleared by onStart; both it and the request callbacks touch it only on
     * the main thread.
     */
    private boolean mStopped;

    public AutomaticLoginDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        mActivity = activity;
    }

    public void setDialogCallbackListener(CallBackListener<LoginResult> dialogCallbackListener) {
        mDialogCallbackListener = dialogCallbackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "dialog_automatic_login"));
        setCancelable(false);
        ((TextView) findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_automatic_login_name")))
                .setText(SharePreferencesCache.getName() + "，正在登录…");
        findViewById(MappingDerUtil.getResource(mActivity, "id", "btn_switch_account")).setOnClickListener(v -> {
            // dismiss runs first, so the pending login is cancelled before the other login box
            // opens.
            dismiss();
            AccountModule.getInstance().otherLoginBox(mActivity);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared here so the dialog can be shown again after a dismiss.
        mStopped = false;
        mHandler.postDelayed(mLogin, LOGIN_DELAY_MS);
    }

    private void login() {
        new AccountModel().tokenLogin(SharePreferencesCache.getToken(), new CallBackListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (mStopped) {
                    return;
                }
                // dismiss runs before the listener, so the dialog is already closed and stopped
                // when the result is delivered.
                dismiss();
                if (mDialogCallbackListener != null) {
                    mDialogCallbackListener.onSuccess(loginResult);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mStopped) {
                    return;
                }
                dismiss();
                ToastUtil.show(mActivity, msg);
                AccountModule.getInstance().otherLoginBox(mActivity);
            }
        });
    }

    /**
     * 关闭即停止自动登录（含已发出的请求结果）
     */
    @Override
    public void dismiss() {
        mStopped = true;
        // Removing the callback covers a dismiss during the two-second wait; the flag covers a
        // dismiss after the request has gone out.
        mHandler.removeCallbacks(mLogin);
        super.dismiss();
        AccountModule.getInstance().setLoginShow(false);
    }
}
