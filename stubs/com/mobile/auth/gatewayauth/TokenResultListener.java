package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the phone-number auth SDK (see PhoneNumberAuthHelper): its answers, as JSON
 * {"code": ..., "token": ...}.
 */
public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
