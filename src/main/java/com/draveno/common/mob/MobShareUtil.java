/*
 * Passes the local path of ShareData to the SDK share call.
 */
package com.draveno.common.mob;

import com.draveno.stub.mob.ThirdPartyAuth;

import java.util.Map;

/**
 * Shares to a third-party platform through its SDK.
 */
public class MobShareUtil {

    /**
     * On success the callback gets onSuccess(null) then onFinish; on error only onError runs. data
     * must not be null.
     */
    public void execute(String type, ShareData data, MobCallback callback) {
        ThirdPartyAuth.share(type, data.getLocalPath(), new ThirdPartyAuth.Callback() {
            @Override
            public void onComplete(String platform, Map<String, String> userInfo) {
                callback.onSuccess(null);
                callback.onFinish();
            }

            @Override
            public void onError(String platform, Throwable error) {
                callback.onError();
            }
        });
    }
}
