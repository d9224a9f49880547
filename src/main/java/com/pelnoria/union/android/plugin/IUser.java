/*
 * Contract a channel plugin implements for the account side: login, logout, the account and
 * customer centers, exiting the game, showing or hiding a window, role reports, binding a phone
 * and a few extra queries.
 */
package com.pelnoria.union.android.plugin;

import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;

/**
 * 渠道插件的用户接口
 */
public interface IUser {

    void login();

    void logout();

    void accountCenter();

    boolean isSupportUserCenter();

    void exitGame();

    boolean isUnionExitGame();

    void showWindowManager(boolean show);

    void sendRoleInfo(RoleInfo roleInfo, UserInfo userInfo);

    int IsMusic();

    boolean IsShowMoreGames();

    void MoreGames();

    String Extension();

    void BindPhone();

    boolean isSupportCustomerCenter();

    void showCustomCenter();
}
