package com.draveno.common.mob;

import com.draveno.stub.mob.ThirdPartyAuth;

import java.util.Map;

/**
 * Third-party login: asks the platform's SDK for the account and hands it on as LoginData.
 */
public class MobLoginUtil {

    public void execute(String type, MobCallback callback) {
        ThirdPartyAuth.authorize(type, new ThirdPartyAuth.Callback() {
            @Override
            public void onComplete(String platform, Map<String, String> userInfo) {
                callback.onSuccess(new LoginData(userInfo.get("openid"), userInfo.get("nickname"), userInfo.get("avatar"), platform));
            }

            @Override
            public void onError(String platform, Throwable error) {
                callback.onError();
            }
        });
    }
}
