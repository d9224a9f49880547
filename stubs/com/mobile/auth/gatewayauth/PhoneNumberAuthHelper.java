package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the phone-number auth SDK (the carrier's service cannot be reached here). It holds
 * the device's SIM number (empty: no SIM). The environment check answers 600024, or 600013 without
 * a SIM. getLoginToken shows a dialog with the registered layout, the masked number and a login
 * button, then answers 600001; the button answers 600000 with a token that the stub server turns
 * back into the number; cancelling the page answers 700000 through onTokenFailed. Answers are
 * JSON {"code": ..., "token": ...}, delivered on the main thread.
 */
public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;
    private static String simNumber = "";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter mReporter = new PnsReporter();
    private TokenResultListener mListener;
    private AuthRegisterXmlConfig mXmlConfig;
    private AuthUIConfig mUIConfig = new AuthUIConfig.Builder().create();
    private Dialog mPage;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.mListener = listener;
        return instance;
    }

    /**
     * The SIM number this device reports; empty for none.
     */
    public static void setSimNumber(String number) {
        simNumber = number == null ? "" : number;
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfig = null;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfig = config;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mUIConfig = config;
    }

    public void checkEnvAvailable(int type) {
        if (simNumber.isEmpty()) {
            answer(false, "600013", "");
        } else {
            answer(true, "600024", "");
        }
    }

    public void getLoginToken(Context context, int timeout) {
        quitLoginPage();
        Activity activity = (Activity) context;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (mXmlConfig != null) {
            View custom = LayoutInflater.from(activity).inflate(mXmlConfig.layoutId, content, false);
            content.addView(custom);
            mXmlConfig.delegate.onViewCreated(custom);
        }
        TextView number = new TextView(activity);
        number.setText(simNumber.length() > 7
                ? simNumber.substring(0, 3) + "****" + simNumber.substring(simNumber.length() - 4) : simNumber);
        number.setTextColor(0xFF000000);
        number.setTextSize(24);
        content.addView(number);
        Button login = new Button(activity);
        login.setText(mUIConfig.logBtnText);
        login.setOnClickListener(v -> answer(true, "600000",
                Base64.encodeToString(("sim:" + simNumber).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        content.addView(login);
        Dialog page = new Dialog(activity);
        page.setContentView(content);
        page.setOnCancelListener(d -> {
            mPage = null;
            answer(false, "700000", "");
        });
        mPage = page;
        page.show();
        answer(true, "600001", "");
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (mPage != null) {
            Dialog page = mPage;
            mPage = null;
            page.dismiss();
        }
    }

    private void answer(boolean success, String code, String token) {
        String json = "{\"code\":\"" + code + "\",\"token\":\"" + token + "\"}";
        TokenResultListener listener = mListener;
        mHandler.post(() -> {
            if (success) {
                listener.onTokenSuccess(json);
            } else {
                listener.onTokenFailed(json);
            }
        });
    }
}
