/*
 * Registers a new JRTTSDK under the key "JRTTSDK"; calling it again replaces the earlier instance.
 */
package com.brabevel.sdk.routers;

import com.brabevel.other.sdk.JRTTSDK;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.HashMap;

/**
 * 注册今日头条统计插件
 */
public class JRTTRouter implements IRouteLoad {

    @Override
    public void onInitStatistics(HashMap<String, Object> map) {
        map.put("JRTTSDK", new JRTTSDK());
    }
}
