/*
 * Each router implementation puts its plugin instances into the shared map.
 */
package com.brabevel.sdk.connector;

import java.util.HashMap;

/**
 * 统计插件路由：com.brabevel.sdk.routers 包下的实现类把各自的插件实例放入 map
 */
public interface IRouteLoad {

    void onInitStatistics(HashMap<String, Object> map);
}
