package com.baijiayun.glide;

import android.graphics.Bitmap;

import com.baijiayun.glide.request.target.Target;

/** Hands on to Glide's request manager (see Glide). */
public class RequestManager {
    private final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(manager.asBitmap());
    }

    public void clear(Target<Bitmap> target) {
        if (target != null && target.getDelegate() != null) {
            manager.clear(target.getDelegate());
        }
    }
}
