/*
 * Called by BrabeVel when the account module reports that the user exits.
 */
package com.brabevel.yysdk.callback;

/**
 * 用户确认退出游戏
 */
public interface ExitCallBack {

    void exit();
}
