package com.baijiayun.glide.request;

/** Hands on to Glide's request options (see com.baijiayun.glide.Glide). */
public class RequestOptions {
    private com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();

    /**
     * Zero or negative sizes are ignored, unlike Glide.
     */
    public RequestOptions override(int width, int height) {
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        return this;
    }

    public com.bumptech.glide.request.RequestOptions getDelegate() {
        return options;
    }
}
