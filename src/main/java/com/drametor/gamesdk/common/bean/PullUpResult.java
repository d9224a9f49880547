/*
 * Read-only holder of a single URL string.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 拉起支付结果：收银台页面地址
 */
public class PullUpResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
