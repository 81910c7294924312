package com.baijiayun.glide.request.target;

import android.graphics.drawable.Drawable;

/** A target whose failure does nothing unless overridden (see com.baijiayun.glide.Glide). */
public abstract class SimpleTarget<R> implements Target<R> {
    private com.bumptech.glide.request.target.Target<R> delegate;

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    /**
     * No such method in Glide; keeps the given target.
     */
    @Override
    public void setDelegate(com.bumptech.glide.request.target.Target<R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public com.bumptech.glide.request.target.Target<R> getDelegate() {
        return delegate;
    }
}
