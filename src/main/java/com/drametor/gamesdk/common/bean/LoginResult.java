/*
 * Read-only login data. The only field the SDK code here uses is accessToken, which BrabeVel
 * passes to the game's LoginCallBack. regTag alone is a boolean rather than a 0/1 int.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 登录结果。标志位为 1 表示是。
 */
public class LoginResult {

    private String accessToken;
    private String name;
    private String uid;
    private String mobile;
    private int isIdcard;
    private int isAdult;
    private int canPlay;
    /**
     * 本次登录是否新注册
     */
    private boolean regTag;

    public String getAccessToken() {
        return accessToken;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIsIdcard() {
        return isIdcard;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public int getCanPlay() {
        return canPlay;
    }

    public boolean isRegTag() {
        return regTag;
    }
}
