package com.brabevel.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.sdk.plugins.PluginFactory;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.ClassUtils;

import java.util.Set;

/**
 * Singleton front for the statistics plugins. The order is onAppAttachBaseContext (register
 * plugins), then onApplicationInit (store Application and build the plugin list), then init.
 */
public class YYSDK {

    // 单例
    @SuppressLint("StaticFieldLeak")
    private final static YYSDK yysdk = new YYSDK();

    private Context context;
    private Application application;

    private YYSDK() {
    }

    /**
     *  @注释 调用此方法来获得YYSDK实例
     *  @注意 YYSDK是单例,因此不要new该类.
     *  @return 返回YYSDK实例
     */
    public static YYSDK getInstance() {
        return yysdk;
    }

    private void registerPlugin(Application application) {
        Set<String> routerClassNames;
        try {
            // Class names found under com.brabevel.sdk.routers are registered as routers for
            // MWStatistics.
            routerClassNames = ClassUtils.getFileNameByPackageName(application,
                    "com.brabevel.sdk.routers");
            PluginFactory.registerPlugin(MWStatistics.class, routerClassNames);
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            // Any failure only prints a stack trace. MWStatistics then has no registered plugins,
            // and every later statistics call does nothing.
            e.printStackTrace();
        }
    }

    /**
     *  @注释 初始化各统计SDK，使用 onApplicationInit 时保存的 Application
     *  @param context
     *            初始化处的Context
     *  @param isDebug
     *            是否输出log
     *  @param reportData reportData 统计数据上报方法
     *  @param params 各统计SDK所需的参数
     */
    public void init(Context context, boolean isDebug, ReportData reportData, String... params) {
        this.context = context;
        // Passes the Application saved by onApplicationInit, not the given context. It is null if
        // onApplicationInit has not run.
        YYStatistics.getInstance().init(application, isDebug, reportData, params);
    }

    /**
     * @注释 注册 com.brabevel.sdk.routers 包下的统计插件
     * @param application Application
     * @param context     初始化处的Context
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        // Must run before onApplicationInit, which reads the plugins registered here.
        registerPlugin(application);
    }

    /**
     * @注释 保存 Application 并让各个统计SDK初始化
     * @param application Application
     * @param params      各统计SDK所需的参数
     */
    public void onApplicationInit(Application application, String... params) {
        this.application = application;
        YYStatistics.getInstance().onApplicationInit(application, params);
    }

}
