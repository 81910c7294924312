/*
 * Shows a loading dialog, built from the stored context, from subscription until the first of
 * onNext, onError or onComplete, then hands each item to onNextTo.
 */
package com.draveno.common.server.observer;

import android.app.Dialog;
import android.content.Context;

import com.draveno.common.R;
import com.draveno.common.utils.DialogUitl;

import io.reactivex.disposables.Disposable;

/**
 * 请求期间显示加载弹窗，结果交给 onNextTo
 */
public abstract class DialogObserver<T> extends DefaultObserver<T> {
    private Context mContext;
    private Dialog mDialog;

    public DialogObserver(Context context) {
        mContext = context;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // Closes any dialog left from an earlier subscription of this observer before a new one
        // replaces it.
        DialogUitl.dismiss(mDialog);
        mDialog = DialogUitl.loadingDialog(mContext, mContext.getString(R.string.common_loading));
        mDialog.show();
    }

    @Override
    public void onNext(T t) {
        // The dialog is closed before onNextTo runs; later dismiss calls do nothing because it no
        // longer shows.
        DialogUitl.dismiss(mDialog);
        onNextTo(t);
    }

    public abstract void onNextTo(T t);

    @Override
    public void onError(Throwable e) {
        DialogUitl.dismiss(mDialog);
        super.onError(e);
    }

    @Override
    public void onComplete() {
        DialogUitl.dismiss(mDialog);
        super.onComplete();
    }
}
