package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the ShareTrace install-attribution SDK, a service that can't be had here; written
 * from its callers. There is no install trace to fetch, so every request ends in onError.
 */
public class ShareTrace {
    public static void getInstallTrace(ShareTraceInstallListener listener) {
        listener.onError(-1, "install trace not available");
    }
}
