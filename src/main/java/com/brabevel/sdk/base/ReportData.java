package com.brabevel.sdk.base;

import java.util.HashMap;

/**
 * 泛化的后台数据上报方法，统计插件通过它把数据交给宿主上报
 */
public interface ReportData {

    /**
     * @param path 上报路径，例如 log/sdk-active-log
     * @param map  上报字段
     */
    void report(String path, HashMap<String, String> map);
}
