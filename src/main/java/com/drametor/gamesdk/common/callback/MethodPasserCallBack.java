/*
 * Reports one of two outcomes through onPass or onFail.
 */
package com.drametor.gamesdk.common.callback;

/**
 * 确认 / 取消回调
 */
public interface MethodPasserCallBack {

    void onPass();

    void onFail();
}
