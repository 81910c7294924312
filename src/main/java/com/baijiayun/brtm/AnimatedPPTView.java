package com.baijiayun.brtm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/**
 * Shows an animated PPT page (BRTMConstants.BASE_ANIM_PPT_URL). The page posts its messages to
 * window.brtm.postMessage(json); the SDK answers by calling the page's receive(json). Hidden until
 * the page reports that it is connected.
 */
public class AnimatedPPTView extends ConfigurationWebView implements BRTMAnimatedPPTContract.View {
    private BRTMAnimatedPPTContract.Presenter presenter;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public AnimatedPPTView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "brtm");
        setVisibility(INVISIBLE);
    }

    public void setPresenter(BRTMAnimatedPPTContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @JavascriptInterface
    public void postMessage(String json) {
        // Called on the WebView's JavaScript thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (presenter != null) {
                presenter.onJSCallBack(json);
            }
        });
    }

    @Override
    public void callJS(String json) {
        evaluateJavascript("receive(" + JSONObject.quote(json) + ")", null);
    }

    @Override
    public void onClassRoomConnect() {
        setVisibility(VISIBLE);
    }
}
