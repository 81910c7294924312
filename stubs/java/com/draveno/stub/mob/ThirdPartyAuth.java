package com.draveno.stub.mob;

/**
 * Stand-in for the third-party sign-in and share SDK, which can't be had here. Sign-in and share
 * services are not rebuilt, so every request answers failure.
 */
public final class ThirdPartyAuth {

    public interface Callback {
        /**
         * userInfo keys: openid, nickname, avatar.
         */
        void onComplete(String platform, java.util.Map<String, String> userInfo);

        void onError(String platform, Throwable error);
    }

    private ThirdPartyAuth() {
    }

    public static void authorize(String platform, Callback callback) {
        callback.onError(platform, new UnsupportedOperationException("no third-party sign-in on this build"));
    }

    public static void share(String platform, String localPath, Callback callback) {
        callback.onError(platform, new UnsupportedOperationException("no third-party share on this build"));
    }
}
