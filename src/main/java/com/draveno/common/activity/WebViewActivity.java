/*
 * Opens a URL in a WebView screen. It can append the logged-in user's uid and token as query
 * parameters, and it shows the loaded page's title in the title bar.
 */
package com.draveno.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.R;

/**
 * 网页页面，标题为网页的标题
 */
public class WebViewActivity extends BaseActivity {
    private static final String URL = "url";

    public static void forward(Context context, String url) {
        forward(context, url, true);
    }

    /**
     * @param addArgs 是否在地址后加上当前用户的 uid 和 token
     */
    public static void forward(Context context, String url, boolean addArgs) {
        if (addArgs && CommonAppConfig.isLogin()) {
            // The separator depends on whether a query is already present: "/h5/p" becomes
            // "/h5/p?uid=U&token=T", and "/h5/p?a=1" becomes "/h5/p?a=1&uid=U&token=T".
            url += (url.contains("?") ? "&" : "?") + "uid=" + CommonAppConfig.getUid() + "&token=" + CommonAppConfig.getToken();
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        if (!(context instanceof Activity)) {
            // An activity started from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_webview;
    }

    @Override
    public void init() {
        // Clears the title and wires the back button, and the title stays empty until the page
        // reports its own.
        setTabTitle("");
        WebView webView = findViewById(R.id.common_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    setTabTitle(view.getTitle());
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
