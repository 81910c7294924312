/*
 * A Tencent SDK WebView whose constructors each hand the superclass a context rebuilt from the
 * caller's with a fresh Configuration, instead of the caller's own context.
 */
package com.baijiayun.brtm;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ConfigurationWebView extends WebView {

    /**
     * Returns a new context from createConfigurationContext; the caller's context itself is left
     * as it was.
     */
    public static Context wrapContext(Context context) {
        return context.createConfigurationContext(new Configuration());
    }

    public ConfigurationWebView(Context context) {
        super(wrapContext(context));
    }

    public ConfigurationWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public ConfigurationWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
    }

    public ConfigurationWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(wrapContext(context), attrs, defStyleAttr, privateBrowsing);
    }
}
