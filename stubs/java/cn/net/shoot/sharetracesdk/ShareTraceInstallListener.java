package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the ShareTrace install-attribution SDK; written from its callers.
 */
public interface ShareTraceInstallListener {

    void onInstall(AppData appData);

    void onError(int code, String message);
}
