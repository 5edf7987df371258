// Stand-in for ByteDance AppLog (not served): holds the settings given to AppLog.init.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean abEnable;
    private boolean autoStart;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() { return appId; }
    public String getChannel() { return channel; }
    public int getUriConfig() { return uriConfig; }
    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public boolean isAbEnable() { return abEnable; }
    public void setAbEnable(boolean abEnable) { this.abEnable = abEnable; }
    public boolean isAutoStart() { return autoStart; }
    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
    public boolean isEnablePlay() { return enablePlay; }
    public void setEnablePlay(boolean enablePlay) { this.enablePlay = enablePlay; }
}
