package com.bytedance.applog;

/**
 * Stand-in for the ad-attribution SDK's init settings (the real SDK is not available here):
 * keeps what it is given so that AppLog.init can log it.
 */
public class InitConfig {

    final String appId;
    final String channel;
    String appName;
    int uriConfig;
    boolean enablePlay;
    boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
