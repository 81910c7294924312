package com.draveno.common.mob;

/**
 * Result of a third-party login or share.
 */
public interface MobCallback {
    void onSuccess(Object o);

    void onError();

    void onCancel();

    void onFinish();
}
