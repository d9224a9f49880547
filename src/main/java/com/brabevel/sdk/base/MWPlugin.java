package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;

/**
 * @explain  基础接口 其他接口继承此接口
 */
public interface MWPlugin {
    /**
     *  @注释 调用各sdk初始化
     *  @param app application
     *  @param isDebug 是否输出日志
     *  @param reportData 泛化的后台数据上报方法
     *  @param params 子sdk所需的参数
     */
    void init(Application app, boolean isDebug, ReportData reportData, String... params);


    /**
     *  @注释 Application 创建时调用
     *  @param params 子sdk所需的参数
     */
    void onApplicationInit(Application application, String... params);

    /**
     *  @注释 Activity 销毁时调用
     *  @param activity Activity
     */
    void onDestroy(Activity activity);

    /**
     *  @注释 退出游戏时调用
     */
    void exitGame();

    /**
     * YYStatistics forwards pause and resume to every registered plugin.
     */
    void onPause(Activity activity);

    void onResume(Activity activity);

    /**
     * YYStatistics asks only the first plugin in its list.
     */
    boolean isSupportMethod(String methodName);
}
