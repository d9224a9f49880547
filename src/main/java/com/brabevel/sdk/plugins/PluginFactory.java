/*
 * Keeps a static registry that maps a service interface class to named plugin instances. Loader
 * classes found at runtime fill the registry, and it is read back as lists.
 */
package com.brabevel.sdk.plugins;

import com.brabevel.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 组件控制器
 */
public class PluginFactory {

    private static HashMap<Class, HashMap<String, Object>> registerMap = new HashMap<>();

    /**
     * 注册服务
     *
     * @param serviceInterface 服务基类
     * @param paths            对应的实现类类名
     */
    public static void registerPlugin(Class serviceInterface, Set<String> paths) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        if (serviceInterface == null || paths == null) {
            return;
        }
        HashMap<String, Object> pluginHashMap = new HashMap<>();
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            Class<?> cls = Class.forName(iterator.next());
            // Classes that don't implement IRouteLoad are skipped; each other class is built with
            // its no-arg constructor and adds entries to the shared map, so a later loader
            // overwrites an earlier one's key.
            if (IRouteLoad.class.isAssignableFrom(cls)) {
                IRouteLoad load = cls.asSubclass(IRouteLoad.class).newInstance();
                load.onInitStatistics(pluginHashMap);
            }
        }
        // Stored only after every class loaded, and replaces any map already registered for this
        // interface.
        registerMap.put(serviceInterface, pluginHashMap);
    }

    /**
     * 获得实例
     *
     * @param serviceInterface 服务基类
     * @param <Plugin>         基类泛型
     * @return 该服务基类下注册的所有实现类实例, 如果没有服务返回null
     */
    public static <Plugin> List<Plugin> getPluginInstance(Class<Plugin> serviceInterface) {
        HashMap map = registerMap.get(serviceInterface);
        if (map != null && !map.isEmpty()) {
            return instantiationClass(map);
        }
        return null;
    }

    /**
     * 实例化
     *
     * @param map map
     * @return list
     */
    private static <Plugin> List<Plugin> instantiationClass(HashMap<String, Plugin> map) {
        // Builds a new list on each call, so callers can clear it without touching the registry;
        // the order follows HashMap iteration and isn't fixed.
        return new ArrayList<>(map.values());
    }
}
