/*
 * Implements the union IUser interface for this channel by delegating to the shared SDKImp
 * singleton, with the Activity given at construction. Building the object initializes the channel
 * SDK at once, so the other calls here rely on construction having happened. Capability queries
 * return fixed answers: no user center, customer center or more-games support, music mode 2 and a
 * null extension.
 */
package com.pelnoria.union.android.plugin.youjie;

import android.app.Activity;

import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;
import com.pelnoria.union.android.plugin.IUser;

public class SDKUser implements IUser {

    private Activity context;

    public SDKUser(Activity context) {
        this.context = context;
        // Initialization runs inside the constructor, so creating a second SDKUser calls
        // SDKImp.initSDK again and registers a new activity callback.
        initSDK();
    }

    /***
     * 初始化回调，
     */
    public void initSDK() {
        SDKImp.getInstance().initSDK(context);
    }

    /***
     * 登录入口，主要入口
     */
    @Override
    public void login() {

        SDKImp.getInstance().login(context);
    }

    /***
     * 切换账号，主要入口
     */
    @Override
    public void logout() {
        SDKImp.getInstance().logout(context);
    }

    /**
     * 打开个人中心
     */
    @Override
    public void accountCenter() {
        SDKImp.getInstance().accountCenter(context);
    }

    /**
     * 查询是否支持个人中心
     */
    @Override
    public boolean isSupportUserCenter() {
        return false;
    }

    /**
     * 退出游戏弹窗
     */
    @Override
    public void exitGame() {

        SDKImp.getInstance().exitGame(context);
    }

    /**
     * 是否渠道自己提供退出页面（如果为true，走exitGame逻辑弹出退出页面，为false则直接退出游戏）
     *
     * @return
     */
    @Override
    public boolean isUnionExitGame() {
        // SDKImp always returns true, so the host takes the exitGame dialog path instead of
        // closing directly.
        return SDKImp.getInstance().isUnionExitGame();
    }

    /**
     * 显示隐藏浮点或者其他交互的标题，如果没有特殊交互可以忽略
     * @param show
     */
    @Override
    public void showWindowManager(boolean show) {
        SDKImp.getInstance().showWindowManager(context, show);
    }

    /***
     * 提交玩家数据，
     * @param roleInfo
     */
    @Override
    public void sendRoleInfo(RoleInfo roleInfo, UserInfo userInfo) {
        SDKImp.getInstance().sendRoleInfo(roleInfo, userInfo);
    }

    /**
     * 音乐音效控制方式，本渠道固定返回2
     */
    @Override
    public int IsMusic() {
        return 2;
    }

    /**
     * 是否支持更多游戏
     * @return
     */
    @Override
    public boolean IsShowMoreGames() {
        return false;
    }

    /**
     * 更多游戏接口
     */
    @Override
    public void MoreGames() {

    }

    /**
     * 获取扩展字段接口
     */
    @Override
    public String Extension() {
        // Callers get null, not an empty string, and must handle that.
        return null;
    }

    /**
     * 实名制认证接口
     */
    @Override
    public void BindPhone() {

    }

    /**
     * 是否支持渠道自己提供客服中心
     * @return
     */
    @Override
    public boolean isSupportCustomerCenter() {
        return false;
    }

    /**
     * 客服中心接口
     */
    @Override
    public void showCustomCenter() {

    }

}
