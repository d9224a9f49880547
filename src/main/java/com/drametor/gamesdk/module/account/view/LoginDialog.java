/*
 * Non-cancelable login dialog with four entry points: password login, token login from the list of
 * saved accounts, an optional phone-login button, and links to the agreement pages.
 * show(showPhoneLogin, callback) stores its options before onCreate reads them. Both login paths
 * go through AccountModel and share one result listener, mLoginResult. That listener hides the
 * loading dialog, saves the account, reports new registrations and forwards the result to the
 * outside listener. dismiss() also resets AccountModule's login-shown flag.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.sdk.plugins.YYStatistics;
import com.drametor.gamesdk.common.base.BaseDialog;
import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.request.Urls;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.PhoneParameterUtils;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.common.view.dialog.UrlDialog;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.adapter.OptionalAccountAdapter;
import com.drametor.gamesdk.module.account.mvp.AccountModel;

/**
 * 账号密码登录框：保存过的账号列表、协议勾选与一键登录入口
 */
public class LoginDialog extends BaseDialog {

    private final Activity mActivity;
    /**
     * One model per dialog, used by both the password and the token path.
     */
    private final AccountModel mAccountModel = new AccountModel();
    private CallBackListener<LoginResult> mCallBackListener;
    private boolean mShowPhoneLogin;
    private ViewOnClickCallback mPhoneLoginCallback;
    /**
     * At most one agreement page is held at a time; openUrl closes the previous one before opening
     * the next.
     */
    private UrlDialog mUrlDialog;

    /**
     * 登录成功：保存账号，新注册时上报，关闭登录框后交给监听；失败提示服务器信息，登录框保留
     */
    private final CallBackListener<LoginResult> mLoginResult = new CallBackListener<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The loading dialog is closed first in both outcomes, to pair with the
            // showLoadingDialog call made before every request.
            DialogManagePool.getInstance().dismissLoadingDialog();
            String text = mActivity.getResources().getString(MappingDerUtil.getResource(mActivity, "string", "cipher_text")).trim();
            // The saved entry takes the name and access token from the result plus a trimmed
            // string resource, not the typed password.
            SharePreferencesCache.setOptionalAccount(new AccountDataBean(loginResult.getName(), text, loginResult.getAccessToken()));
            // Only results flagged as new registrations are reported to the statistics plugin.
            if (loginResult.isRegTag()) {
                YYStatistics.getInstance().registered("ordinary_registration");
            }
            // The dialog is dismissed before the outside listener runs, so AccountModule already
            // has the login screen flagged as hidden.
            dismiss();
            if (mCallBackListener != null) {
                mCallBackListener.onSuccess(loginResult);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            DialogManagePool.getInstance().dismissLoadingDialog();
            // On failure the dialog stays open for a retry; the server message is shown as a toast
            // and also passed on.
            ToastUtil.show(mActivity, msg);
            if (mCallBackListener != null) {
                mCallBackListener.onFailure(code, msg);
            }
        }
    };

    public LoginDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        mActivity = activity;
    }

    public void setCallBackListener(CallBackListener<LoginResult> callBackListener) {
        mCallBackListener = callBackListener;
    }

    @Override
    public void show() {
        // A plain show() hides the phone-login button and clears any earlier phone-login callback.
        show(false, null);
    }

    /**
     * @param showPhoneLogin 是否显示一键登录按钮，点击交给 phoneLoginCallback.onClick()
     */
    public void show(boolean showPhoneLogin, ViewOnClickCallback phoneLoginCallback) {
        // onCreate reads the flag only on the dialog's first show, so changing it later does not
        // change the button. The callback is read when the button is tapped, so updating it does
        // take effect.
        mShowPhoneLogin = showPhoneLogin;
        mPhoneLoginCallback = phoneLoginCallback;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "dialog_login"));
        setCancelable(false);
        EditText etAccount = find("et_account");
        EditText etPassword = find("et_password");
        CheckBox cbAgree = find("cb_agree");
        // The box is checked if either the in-memory flag or the stored flag is set. Every change
        // writes both flags, so they match from then on.
        cbAgree.setChecked(MemoryCache.getInstance().isAgreeCheck() || SharePreferencesCache.getAgreeCheck());
        cbAgree.setOnCheckedChangeListener((button, checked) -> {
            MemoryCache.getInstance().setAgreeCheck(checked);
            SharePreferencesCache.setAgreeCheck(checked);
        });
        String vestId = PhoneParameterUtils.getInstance().getVestId();
        // vestId is read once when the views are built and is put into both agreement URLs.
        find("tv_user_agreement").setOnClickListener(v -> openUrl(Urls.getHttpDomainName() + "/ios/ag/" + vestId));
        find("tv_privacy_policy").setOnClickListener(v -> openUrl(Urls.getHttpDomainName() + "/ios/ag/youwang/" + vestId));

        RecyclerView rvOptionalAccount = find("rv_optional_account");
        rvOptionalAccount.setLayoutManager(new LinearLayoutManager(mActivity));
        rvOptionalAccount.setAdapter(new OptionalAccountAdapter(mActivity, new ViewOnClickCallback() {
            @Override
            public void onClick(AccountDataBean accountDataBean) {
                DialogManagePool.getInstance().showLoadingDialog(mActivity, "登录中");
                // A saved account logs in by its stored token with no password; the shared
                // listener handles the result.
                mAccountModel.tokenLogin(accountDataBean.getToken(), mLoginResult);
            }
        }));

        find("btn_login").setOnClickListener(v -> {
            DialogManagePool.getInstance().showLoadingDialog(mActivity, "登录中");
            // The account text is trimmed but the password is sent as typed, so leading or
            // trailing spaces stay part of it.
            mAccountModel.login(etAccount.getText().toString().trim(), etPassword.getText().toString(), mLoginResult);
        });
        View btnPhoneLogin = find("btn_phone_login");
        // When mPhoneLoginCallback is null, the button is visible but a tap does nothing.
        btnPhoneLogin.setVisibility(mShowPhoneLogin ? View.VISIBLE : View.GONE);
        btnPhoneLogin.setOnClickListener(v -> {
            if (mPhoneLoginCallback != null) {
                mPhoneLoginCallback.onClick();
            }
        });
    }

    /**
     * The return type is inferred from the assignment target, so a mismatched target type fails
     * with ClassCastException at the assignment.
     */
    private <T extends View> T find(String id) {
        return findViewById(MappingDerUtil.getResource(mActivity, "id", id));
    }

    private void openUrl(String url) {
        // The page opened last is closed first, so two UrlDialogs never stack.
        dismissOtherDialog();
        mUrlDialog = new UrlDialog(mActivity);
        // All three listener methods are empty, so the page's show, close and complete events
        // change nothing in this dialog.
        mUrlDialog.show(url, new UrlDialog.UrlDialogListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 关闭从登录框打开的协议页
     */
    public void dismissOtherDialog() {
        // The null check lets this run at any time, even when no page was opened. Clearing the
        // field makes repeat calls do nothing.
        if (mUrlDialog != null) {
            mUrlDialog.dismiss();
            mUrlDialog = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal resets the flag, including the one after a successful login.
        AccountModule.getInstance().setLoginShow(false);
    }
}
