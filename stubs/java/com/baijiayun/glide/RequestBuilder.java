package com.baijiayun.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;

/** Hands on to Glide's bitmap request builder (see Glide). */
public class RequestBuilder {
    private com.bumptech.glide.RequestBuilder<Bitmap> builder;

    RequestBuilder(com.bumptech.glide.RequestBuilder<Bitmap> builder) {
        this.builder = builder;
    }

    public RequestBuilder load(String url) {
        builder = builder.load(url);
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        builder = builder.apply(options.getDelegate());
        return this;
    }

    /**
     * Returns nothing in this stub, while Glide's into returns the target.
     */
    public void into(Target<Bitmap> target) {
        CustomTarget<Bitmap> delegate = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // The transition is always null here; Glide passes a transition object.
                target.onResourceReady(resource, null);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        target.setDelegate(delegate);
        builder.into(delegate);
    }
}
