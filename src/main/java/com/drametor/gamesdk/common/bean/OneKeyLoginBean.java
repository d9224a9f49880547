/*
 * Read-only pair of a result code and a token, both strings.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 号码认证 SDK 的回调结果
 */
public class OneKeyLoginBean {

    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
