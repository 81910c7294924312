package com.baijiahulian.common.networkv2;

/** Replacement for the SDK maker's upload callback. */
public abstract class BJProgressCallback {
    public abstract void onFailure(HttpException e);

    public abstract void onResponse(BJResponse response);

    public abstract void onProgress(long progress, long total);
}
