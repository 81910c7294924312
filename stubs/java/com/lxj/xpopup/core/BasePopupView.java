package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Replacement for the XPopup library, which no registry serves; written from its callers.
 * A popup whose content is the layout of getImplLayoutId(); it is inflated into this view on the
 * first show, then onCreate() runs, and the view is shown in a dialog window.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog mDialog;
    private boolean mCreated;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Called once, after the layout is inflated: look views up and bind them here. */
    protected void onCreate() {
    }

    /** Where the window sits on the screen. */
    int getPopupGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        if (!mCreated) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            mCreated = true;
            onCreate();
        }
        if (mDialog == null) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(this);
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getPopupGravity());
            if (getPopupGravity() == Gravity.BOTTOM) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // setCanceledOnTouchOutside(true) also turns cancelable on, so it goes first
            mDialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
            mDialog.setCancelable(popupInfo.isDismissOnBackPressed);
            mDialog.setOnDismissListener(dialog -> {
                if (popupInfo.isDestroyOnDismiss) {
                    mDialog = null;
                }
            });
        }
        mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }
}
