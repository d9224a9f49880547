/*
 * Process-wide singleton of plain fields, shared by everything that calls getInstance. Nothing is
 * persisted, so every value resets when the process restarts. Booleans start false, and the
 * strings and the context start null until they are set.
 */
package com.drametor.gamesdk.common.cache;

import android.content.Context;

/**
 * 进程内缓存：初始化参数、登录状态与支付状态
 */
public class MemoryCache {

    private static final MemoryCache INSTANCE = new MemoryCache();

    /**
     * Null until BrabeVel.init sets it; SharePreferencesCache reads preferences through it, so
     * preference access depends on init having run.
     */
    private Context applicationContext;
    private String payChannel;
    /**
     * Read and then cleared by BrabeVel.onResume, which queries the current order's status only
     * when this flag is true.
     */
    private boolean payStatus;
    private boolean login;
    private String mobile;
    private String uid;
    private boolean idCard;
    private boolean adult;
    private boolean canPlay;
    /**
     * These four come from InitResult in BrabeVel.init, each int flag giving true only when it was
     * 1; openLog is also passed on to YYSDK.init.
     */
    private boolean showPhoneAuthLogin;
    private boolean canClosePhoneAuth;
    private String phoneAuthKey;
    private boolean openLog;
    private boolean agreeCheck;

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        // Stores the application context instead of the given one, so an Activity passed in is not
        // held and its Application is kept instead.
        applicationContext = context.getApplicationContext();
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isIdCard() {
        return idCard;
    }

    public void setIdCard(boolean idCard) {
        this.idCard = idCard;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public boolean isShowPhoneAuthLogin() {
        return showPhoneAuthLogin;
    }

    public void setShowPhoneAuthLogin(boolean showPhoneAuthLogin) {
        this.showPhoneAuthLogin = showPhoneAuthLogin;
    }

    public boolean isCanClosePhoneAuth() {
        return canClosePhoneAuth;
    }

    public void setCanClosePhoneAuth(boolean canClosePhoneAuth) {
        this.canClosePhoneAuth = canClosePhoneAuth;
    }

    public String getPhoneAuthKey() {
        return phoneAuthKey;
    }

    public void setPhoneAuthKey(String phoneAuthKey) {
        this.phoneAuthKey = phoneAuthKey;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public boolean isAgreeCheck() {
        return agreeCheck;
    }

    public void setAgreeCheck(boolean agreeCheck) {
        this.agreeCheck = agreeCheck;
    }
}
