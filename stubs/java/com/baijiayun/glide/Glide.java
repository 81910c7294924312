package com.baijiayun.glide;

import android.content.Context;

/**
 * The SDK's repackaged copy of Glide is not served: this entry hands each call on to the real
 * Glide (com.bumptech.glide), with only the calls the SDK makes.
 */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
