package com.baijiayun.glide.request.target;

import android.graphics.drawable.Drawable;

import com.baijiayun.glide.request.transition.Transition;

/** A load's destination; it keeps the Glide target that stands for it (see com.baijiayun.glide.Glide). */
public interface Target<R> {
    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadFailed(Drawable errorDrawable);

    void setDelegate(com.bumptech.glide.request.target.Target<R> delegate);

    com.bumptech.glide.request.target.Target<R> getDelegate();
}
