/*
 * Bottom dialog that hosts one view proxy. setViewProxy must be called before the dialog is
 * created. onCreateDialog adds the proxy to the given manager inside the container view, and
 * onDestroy removes it. A DialogViewProxy also receives a reference to this fragment.
 */
package com.draveno.detail.live.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.R;
import com.draveno.detail.view.proxy.DialogViewProxy;

/**
 * A dialog at the bottom of the screen that shows one view proxy; the proxy leaves its manager
 * when the dialog goes.
 */
public class ContainerBottmoDialogFragment extends AbsDialogFragment {
    private BaseViewProxy mViewProxy;
    private BaseProxyMannger mMannger;

    public void setViewProxy(BaseViewProxy viewProxy, BaseProxyMannger mannger) {
        mViewProxy = viewProxy;
        mMannger = mannger;
        if (viewProxy instanceof DialogViewProxy) {
            ((DialogViewProxy) viewProxy).setDialogFragment(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ViewGroup container = findViewById(R.id.container);
        // Both fields must already be set, or this throws a NullPointerException while the dialog
        // is built.
        mMannger.addViewProxy(container, mViewProxy, mViewProxy.getDefaultTag());
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_container;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setGravity(Gravity.BOTTOM);
        // Full width, pinned to the bottom, with a height that fits the content; the full-screen
        // subclass overrides only this method.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        // The proxy is removed before the base teardown runs.
        mMannger.removeViewProxy(mViewProxy);
        super.onDestroy();
    }
}
