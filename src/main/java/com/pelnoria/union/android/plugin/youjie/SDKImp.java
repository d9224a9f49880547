/*
 * Bridges the union SDK's plugin calls to the channel SDK singleton and turns the channel's
 * callbacks into TowerUnionSDK result calls. initSDK must run first: it stores the activity, reads
 * orientation and channel credentials from TowerUnionConfig, and registers an activity callback
 * that forwards the host activity's lifecycle events to the channel SDK. It then initializes and
 * creates the channel SDK. Login, logout, pay, exit and role reporting each call the channel SDK.
 * Where the channel replies, the outcome goes back through a TowerUnionSDK callback with a fixed
 * integer code and an empty or short message.
 */
package com.pelnoria.union.android.plugin.youjie;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.callback.ActivityCallbackAdapter;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.InitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

public class SDKImp {
    private final String TAG = "YouJieSDK";

    /**
     * Set only by initSDK: true when the configured orientation parameter is 0, otherwise false.
     */
    private boolean isScreenLandscape = false;

    /**
     * Activity passed to initSDK; the lifecycle forwarders below use the captured parameter rather
     * than this field.
     */
    private Activity context;

    /**
     * Created lazily on the first getInstance call and shared by every caller in the process;
     * getInstance is package-private, so only classes in this package reach it.
     */
    private static SDKImp instance;

    static SDKImp getInstance() {
        if (instance == null) {
            instance = new SDKImp();
        }
        return instance;
    }

    public void initSDK(final Activity context) {

        Log.d(TAG, "initSDK");

        this.context = context;

        // The orientation parameter must be an integer string, or Integer.parseInt throws
        // NumberFormatException and initialization stops before the channel SDK is set up.
        int screenOrientation = Integer.parseInt(TowerUnionConfig.getInstance().getSDKParamValue("TowerUnionScreenOrientation"));
        isScreenLandscape = screenOrientation == 0;

        // Registered before the channel SDK is initialized. Each overridden event first runs the
        // adapter's own handler and then forwards to the channel SDK with the same arguments,
        // adding the activity where the channel method needs it.
        TowerUnionSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                BrabeVel.getInstance().onDestroy(context);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                BrabeVel.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onStart() {
                super.onStart();
                BrabeVel.getInstance().onStart(context);
            }

            @Override
            public void onResume() {
                super.onResume();
                BrabeVel.getInstance().onResume(context);
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                super.onNewIntent(newIntent);
                BrabeVel.getInstance().onNewIntent(newIntent);
            }

            @Override
            public void onStop() {
                super.onStop();
                BrabeVel.getInstance().onStop(context);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                BrabeVel.getInstance().onRestart(context);
            }

            @Override
            public void onPause() {
                super.onPause();
                BrabeVel.getInstance().onPause(context);
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                BrabeVel.getInstance().onBackPressed();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                BrabeVel.getInstance().onConfigurationChanged(newConfig);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                BrabeVel.getInstance().onRequestPermissionResult(context, requestCode, permissions, grantResults);
            }
        });

        String channelAppId = TowerUnionConfig.getInstance().getSDKParamValue("ChannelGameId");
        String channelAppKey = TowerUnionConfig.getInstance().getSDKParamValue("ChannelAppKey");

        // Initializes with the configured game id and key and a fixed version string "1.0".
        // Success reports init code 1 and failure reports code 2, both with an empty message.
        BrabeVel.getInstance().init(context, channelAppId, channelAppKey, "1.0",
                new InitCallBack() {
                    @Override
                    public void onInitSuccess() {

                        Log.d(TAG,"onInitSuccess");

                        TowerUnionSDK.getInstance().TowerUnionInitCallback(1,
                                "");
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG,"onFail");

                        TowerUnionSDK.getInstance().TowerUnionInitCallback(2,
                                "");
                    }
                });

        // Called after init with a null Bundle, so the channel SDK never receives saved instance
        // state from here.
        BrabeVel.getInstance().onCreate(context, null);

        // Turns off the channel's switch-account option at login.
        BrabeVel.getInstance().setShowSwitchAccountLogin(false);

    }

    /**
     * 打开个人中心
     *
     * @param context
     */
    public void accountCenter(Activity context) {

        Log.d(TAG, "accountCenter");

    }

    /**
     * 退出游戏弹窗
     *
     * @param context
     */
    public void exitGame(Activity context) {

        Log.d(TAG, "exitGame");

        // The host reports exit code 14 only inside the channel's exit callback. System.exit(0)
        // follows at once, so anything that must happen before the process ends has to go before
        // that line.
        BrabeVel.getInstance().exit(new ExitCallBack() {
            @Override
            public void exit() {

                Log.d(TAG,"exit");

                TowerUnionSDK.getInstance().TowerUnionExitGameCallback(14, "");
                System.exit(0);
            }
        });

    }

    /**
     * 是否渠道自己提供退出页面（如果为true，走exitGame逻辑弹出退出页面，为false则直接退出游戏）
     *
     * @return
     */
    public boolean isUnionExitGame() {
        Log.d(TAG, "isUnionExitGame");
        return true;
    }

    /***
     * 登录入口，主要入口
     * @param context
     */
    public void login(Activity context) {

        Log.d(TAG, "login");

        // On success the channel token and the configured channel id go into a fresh UserInfo,
        // reported with code 4. A switch-account event from the channel is reported to the host as
        // a logout, with code 9 and the message "logout".
        BrabeVel.getInstance().login(context, new LoginCallBack() {
            @Override
            public void login(String token) {
                Log.d(TAG, "login success "+token);
                UserInfo userInfo = new UserInfo();
                userInfo.setChannelId(TowerUnionConfig.getInstance().getChannelId());
                userInfo.setToken(token);

                TowerUnionSDK.getInstance().TowerUnionLoginCallback(4,
                        "", userInfo);
            }

            @Override
            public void switchAccount() {
                Log.d(TAG, "switchAccount success ");
                TowerUnionSDK.getInstance().TowerUnionLogoutCallback(9, "logout");
            }
        });
    }

    /***
     * 切换账号，主要入口
     * @param context
     */
    public void logout(Activity context) {

        Log.d(TAG, "logout");

        // No callback is passed here; the channel SDK only starts its switch-account flow.
        BrabeVel.getInstance().switchAccountLogin();

    }

    /**
     * 支付接口
     *  @param context
     * @param productInfo 支付数据类
     */
    void pay(final Activity context, ProductInfo productInfo) {

        Log.d(TAG, "productInfo"+productInfo.getExtension());

        RoleInfo roleInfo = TowerUnionSDK.getInstance().getRoleInfo();
        // Falls back to level 1 when the role level is not a valid integer, for example "35" gives
        // 35 while "abc" or null gives 1.
        int roleLevel = 1;
        try{
            roleLevel = Integer.parseInt(roleInfo.getRoleLevel());
        }catch (Exception e){
            roleLevel = 1;
        }

        // The order id, price and product come from productInfo, and the role and server fields
        // come from the stored RoleInfo; the last string argument is always empty. Success,
        // failure and a closed payment screen report codes 11, 12 and 13.
        BrabeVel.getInstance().pay(productInfo.getOrderId(), productInfo.getPrice(), productInfo.getProductId(),
                productInfo.getProductName(), roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getClientId() , roleInfo.getClientName(),
                roleLevel, "",
                new PayStatusCallBack() {
                    @Override
                    public void paySuccessful() {

                        Log.d(TAG, "paySuccessful");

                        TowerUnionSDK.getInstance().TowerUnionPayCallback(11, "");
                    }

                    @Override
                    public void payFailed() {

                        Log.d(TAG, "payFailed");

                        TowerUnionSDK.getInstance()
                                .TowerUnionPayCallback(12, "");
                    }

                    @Override
                    public void closePay() {

                        Log.d(TAG, "closePay");

                        TowerUnionSDK.getInstance().TowerUnionPayCallback(13,
                                "");
                    }
                });

    }

    /***
     * 提交玩家数据，
     * @param roleInfo
     */
    public void sendRoleInfo(RoleInfo roleInfo, UserInfo userInfo) {

        Log.d(TAG, "sendRoleInfo");

        // A null roleInfo sends nothing to the channel.
        if (roleInfo == null) {
            return;
        }

        int roleLevel = 1;
        try{
            roleLevel = Integer.parseInt(roleInfo.getRoleLevel());
        }catch (Exception e){
            roleLevel = 1;
        }

        // The send type picks the report: "1" reports a role login, "2" a role creation and "0" a
        // level log. Any other value, including null (equals is called on the literal), sends
        // nothing.
        if("1".equals(roleInfo.getSendtype())) {
            BrabeVel.getInstance().reportLoginRoleInfo(roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getClientId() , roleInfo.getClientName(),
                    roleLevel);
        } else if("2".equals(roleInfo.getSendtype())){
            BrabeVel.getInstance().creatingRole(roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getClientId() , roleInfo.getClientName(),
                    roleLevel, "");
        } else if("0".equals(roleInfo.getSendtype())) {
            BrabeVel.getInstance().levelLog(roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getClientId() , roleInfo.getClientName(),
                    roleLevel, "");
        }

    }

    /**
     * 显示隐藏浮点或者其他交互的标题，如果没有特殊交互可以忽略
     * @param context
     * @param show
     */
    public void showWindowManager(Activity context, boolean show) {

        Log.d(TAG, "showWindowManager");

    }

}
