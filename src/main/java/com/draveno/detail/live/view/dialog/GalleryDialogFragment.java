/*
 * Full-screen picture viewer. setGalleryViewProxy stores the image list, the start position and
 * the manager. onCreateDialog builds a GalleryViewProxy with these as its "data" and "position"
 * arguments and adds it to the manager in the container. onDestroy removes that proxy again.
 */
package com.draveno.detail.live.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draveno.common.dialog.AbsDialogFragment;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.detail.R;
import com.draveno.detail.view.proxy.GalleryViewProxy;
import com.draveno.inside.bean.GalleryBean;

import java.util.List;

/**
 * 全屏看图：可以左右翻页、点击缩放，返回关闭
 */
public class GalleryDialogFragment extends AbsDialogFragment {
    private List<GalleryBean> mList;
    private int mPosition;
    private BaseProxyMannger mMannger;
    private GalleryViewProxy mGalleryViewProxy;

    /**
     * Must be called before the dialog is created; the manager is used both to add and to remove
     * the proxy.
     */
    public void setGalleryViewProxy(List<GalleryBean> list, int position, BaseProxyMannger mannger) {
        mList = list;
        mPosition = position;
        mMannger = mannger;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A new proxy is made each time the dialog is created, and the field always holds the
        // latest one.
        mGalleryViewProxy = new GalleryViewProxy();
        mGalleryViewProxy.putArgs("data", mList);
        mGalleryViewProxy.putArgs("position", mPosition);
        mMannger.addViewProxy((ViewGroup) findViewById(R.id.container), mGalleryViewProxy, mGalleryViewProxy.getDefaultTag());
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike in the bottom container dialog, removal happens after super.onDestroy.
        mMannger.removeViewProxy(mGalleryViewProxy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gallery;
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
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
