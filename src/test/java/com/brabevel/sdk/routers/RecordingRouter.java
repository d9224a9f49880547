package com.brabevel.sdk.routers;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.connector.IRouteLoad;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test's statistics plugin, found by YYSDK's scan of this package like any router: it records
 * each call that YYStatistics fans out as "method:first argument".
 */
public class RecordingRouter implements IRouteLoad {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    @Override
    public void onInitStatistics(HashMap<String, Object> map) {
        map.put("recording", Proxy.newProxyInstance(MWStatistics.class.getClassLoader(), new Class<?>[]{MWStatistics.class},
                (proxy, method, args) -> {
                    CALLS.add(method.getName() + ":" + (args == null ? "" : args[0]));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }
}
