package com.drametor.gamesdk.common.interfaces;

/**
 * 请求结果回调。失败时先收到带消息码的三参数回调，它默认转给两参数回调。
 */
public abstract class CallBackListener<T> {

    public abstract void onSuccess(T t);

    public void onFailure(int code, String msg) {
    }

    /**
     * @param messageCode 区分请求的消息码
     * @param code        服务器返回的错误码
     * @param msg         错误信息
     */
    public void onFailure(int messageCode, int code, String msg) {
        onFailure(code, msg);
    }
}
