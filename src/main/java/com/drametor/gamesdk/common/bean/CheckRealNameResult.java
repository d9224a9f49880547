/*
 * Holds one int flag, exposed read-only through getIsAdult.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 实名认证结果，isAdult 为 1 表示成年
 */
public class CheckRealNameResult {

    private int isAdult;

    public int getIsAdult() {
        return isAdult;
    }
}
