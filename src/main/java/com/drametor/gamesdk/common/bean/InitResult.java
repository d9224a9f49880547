/*
 * BrabeVel.init reads every field. The int flags become booleans in MemoryCache only when they
 * equal 1, the two ids go to PhoneParameterUtils, and statisticsParams is turned into the array
 * that YYSDK receives.
 */
package com.drametor.gamesdk.common.bean;

import java.util.List;

/**
 * 初始化结果：号码认证与日志开关（1 为开）、马甲 id、统计序号与统计 SDK 参数
 */
public class InitResult {

    private int showPhoneAuthLogin;
    private int canClosePhoneAuth;
    private String phoneAuthKey;
    private int openLog;
    private String vestId;
    private String statisticsSerialNumber;
    private List<String> statisticsParams;

    public int getShowPhoneAuthLogin() {
        return showPhoneAuthLogin;
    }

    public int getCanClosePhoneAuth() {
        return canClosePhoneAuth;
    }

    public String getPhoneAuthKey() {
        return phoneAuthKey;
    }

    public int getOpenLog() {
        return openLog;
    }

    public String getVestId() {
        return vestId;
    }

    public String getStatisticsSerialNumber() {
        return statisticsSerialNumber;
    }

    public List<String> getStatisticsParams() {
        return statisticsParams;
    }
}
