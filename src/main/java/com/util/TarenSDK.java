/*
 * Exposes static entry points for the Unity side that log a tag and forward to the TowerUnionSDK
 * singleton. They cover login, logout, payment, role reporting, the user and customer centers,
 * surveys, phone-binding status, full-screen windows and exit. Arguments arrive as strings or ints
 * and are copied field by field into ProductInfo or RoleInfo where the union SDK takes an object.
 * Only the mark-point call passes the stored Activity.
 */
package com.util;

import android.app.Activity;
import android.util.Log;

import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.unity3d.player.UnityPlayer;

public class TarenSDK {
    static final String TAG_TAREN_SDK = "Crazymonkey_TarenSDK";


    /**
     * Read once when the class is first initialized, so it holds whichever Unity activity was
     * current then and is never refreshed.
     */
    static Activity mActivity = UnityPlayer.currentActivity;


    //自定义事件，当前为空实现
    public static void TAREN_SDK_CUSTOMEVENT(String event)
    {
    }

    //内置事件，目前只输出日志
    public static void TAREN_SDK_EVENT(int type, String code)
    {
        // Only logs here, and the type argument is unused; code is appended to the tag text with
        // no separator.
        Log.i(TAG_TAREN_SDK, "taren_event" + code);
    }


    //统计内置点，发送需要mark玩家的动作数据
    //eg : TAREN_SDK_MARKPOINT("点击立即购买");
    public static void TAREN_SDK_MARKPOINT(String point)
    {
        Log.i(TAG_TAREN_SDK, "taren_markpint" + point);
        checkActivity();
        // The point is prefixed before sending, so "buy" is sent as "launch-buy".
        TowerUnionSDK.getInstance().sendDevicePointCp(mActivity, "launch-" + point);
    }

    //检测账号绑定手机号的状态
    public static void TAREN_SDK_PHONE_BIND()
    {

        Log.i(TAG_TAREN_SDK, "taren_bind");
        checkActivity();
        TowerUnionSDK.getInstance().getCellphoneNumberBindingStatus();
    }

    //按 type 打开全屏窗口（隐私政策、用户协议等）
    public static void TAREN_SDK_SHOWPRIVACY(int type)
    {
        Log.i(TAG_TAREN_SDK, "taren_privacy");
        checkActivity();
        // type is passed straight through, and the union SDK decides which window it opens.
        TowerUnionSDK.getInstance().openFullScreenWindow(type);
    }

    //打开客服中心
    public static void TAREN_SDK_SHOWCOSTOMERCENTER()
    {
        Log.i(TAG_TAREN_SDK, "taren_opencostomercenter");
        checkActivity();
        TowerUnionSDK.getInstance().showCustomerCenter();
    }


    //打开用户中心界面
    public static void TAREN_SDK_SHOWUSERCENTER()
    {
        Log.i(TAG_TAREN_SDK, "taren_openusercenter");
        checkActivity();
        TowerUnionSDK.getInstance().showUserCenter();
    }

    //玩家登陆
    public static void TAREN_SDK_LOGIN()
    {
        Log.i(TAG_TAREN_SDK, "taren_login");
        checkActivity();
        TowerUnionSDK.getInstance().login();
    }

    //玩家登出,而不是注销
    public static void TAREN_SDK_LOGOUT()
    {
        Log.i(TAG_TAREN_SDK, "taren_logout");
        checkActivity();
        TowerUnionSDK.getInstance().logout();
    }


    //显示问卷调查  eg : TAREN_SDK_WENJUANDIAOCHA("用户角色","用户区服","用户玩家ID");
    public static void TAREN_SDK_WENJUANDIAOCHA(String roleName,String serverName,String roleID)
    {
        Log.i(TAG_TAREN_SDK, "taren_wenjuan");
        checkActivity();
        TowerUnionSDK.getInstance().questionIvest(roleName,serverName,roleID);
    }

    //玩家支付
    public static void TAREN_SDK_PAY(
        String productId,
        String productName,
        String productDesc,
        String price,
        String coinNum,
        String buyNum,
        String currency,
        String rate,
        String extension)
    {
        Log.i(TAG_TAREN_SDK, "taren_pay");
        checkActivity();

        // Every field stays a string; price, coin count, quantity and rate are not parsed or
        // checked here.
        ProductInfo pInfo = new ProductInfo();
        pInfo.setProductId(productId);
        pInfo.setProductName(productName);
        pInfo.setProductDesc(productDesc);
        pInfo.setPrice(price);
        pInfo.setCoinNum(coinNum);
        pInfo.setBuyNum(buyNum);
        pInfo.setCurrency(currency);
        pInfo.setRate(rate);
        pInfo.setExtension(extension);
        TowerUnionSDK.getInstance().pay(pInfo);
    }

    //上报角色信息，sendType 为上报类型
    public static void TAREN_SDK_UPDATE_ROLE(
        String sendType,
        String roleId,
        String roleName,
        String level,
        String vipLevel,
        String roleSceneId,
        String laborUnion,
        String roleScene,
        String extension)
    {
        Log.i(TAG_TAREN_SDK, "taren_update_role");
        checkActivity();

        RoleInfo rInfo = new RoleInfo();
        rInfo.setSendtype(sendType);
        rInfo.setRoleId(roleId);
        rInfo.setRoleName(roleName);
        rInfo.setRoleLevel(level);
        rInfo.setVipLevel(vipLevel);
        // roleSceneId is stored as the client id and roleScene as the client name, while level
        // goes to the role level.
        rInfo.setClientId(roleSceneId);
        rInfo.setLaborunion(laborUnion);
        rInfo.setClientName(roleScene);
        rInfo.setExtension(extension);
        TowerUnionSDK.getInstance().sendRoleInfo(rInfo);
    }

    //程序退出和结束
    public static void TAREN_SDK_EXIT()
    {
        Log.i(TAG_TAREN_SDK, "taren_exit");
        checkActivity();

        // When the union SDK reports that it handles exit, it is left to end the game; otherwise
        // System.exit(0) stops the process at once.
        if(TowerUnionSDK.getInstance().isUnionExitGame())
        {
            TowerUnionSDK.getInstance().exitGame();
        }
        else
        {
            System.exit(0);
        }
    }

    private static void checkActivity()
    {
    }

}
