/*
 * Generic envelope whose data field takes the type given for T, such as
 * ResponseResult<LoginResult> in onHeart.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 服务器统一返回结构，code 为 0 表示成功
 */
public class ResponseResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
