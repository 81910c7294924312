package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the X5 browser engine's WebView, which is not served: the platform WebView with the
 * constructors the SDK calls.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }
}
