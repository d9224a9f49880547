/*
 * Process-wide singleton holding the vest id and statistics serial number as plain strings; both
 * are null until set, and each set overwrites.
 */
package com.drametor.gamesdk.common.utils;

/**
 * 初始化时由服务器下发的参数
 */
public class PhoneParameterUtils {

    private static final PhoneParameterUtils INSTANCE = new PhoneParameterUtils();

    private String vestId;
    private String statisticsSerialNumber;

    public static PhoneParameterUtils getInstance() {
        return INSTANCE;
    }

    public String getVestId() {
        return vestId;
    }

    public void setVestId(String vestId) {
        // There is no validation; null or empty values are stored as given.
        this.vestId = vestId;
    }

    /**
     * 统计 SDK 序号，"0" 表示不上报支付
     */
    public String getStatisticsSerialNumber() {
        return statisticsSerialNumber;
    }

    public void setStatisticsSerialNumber(String statisticsSerialNumber) {
        this.statisticsSerialNumber = statisticsSerialNumber;
    }
}
