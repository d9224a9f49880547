/*
 * Posts statistics reports with HttpHelper.post. report() implements ReportData: it sends
 * caller-chosen paths and fields and only logs the outcome. reportQuit() posts the token to
 * log/quit and passes the result to the caller's listener. One shared instance is reached through
 * getInstance().
 */
package com.drametor.gamesdk.module.data_log;

import com.brabevel.sdk.base.ReportData;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.net.request.HttpHelper;
import com.drametor.gamesdk.common.utils.LogUtil;

import java.util.HashMap;

/**
 * 数据上报：统计插件的上报（ReportData）与退出上报
 */
public class DataLogModule implements ReportData {

    /**
     * Message codes that tag each request kind in HttpHelper: 7001 for general reports, 7002 for
     * the quit report.
     */
    public static final int REPORT = 7001;
    public static final int REPORT_QUIT = 7002;

    private static final DataLogModule INSTANCE = new DataLogModule();

    public static DataLogModule getInstance() {
        return INSTANCE;
    }

    @Override
    public void report(String path, HashMap<String, String> map) {
        // The caller gets no result here; success and failure are only logged together with the
        // path.
        HttpHelper.post(path, map, Object.class, REPORT, new CallBackListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.d("DataLogModule 上报成功 " + path);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("DataLogModule 上报失败 " + path + " " + msg);
            }
        });
    }

    public void reportQuit(String token, CallBackListener<Object> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        HttpHelper.post("log/quit", map, Object.class, REPORT_QUIT, listener);
    }
}
