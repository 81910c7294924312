/*
 * Base for dialog fragments: onCreateDialog inflates the subclass layout into a plain Dialog built
 * with the subclass style, applies the cancel rule and lets the subclass set window attributes.
 * The inflated root backs findViewById, and mDestroySubject emits once in onDestroy to end streams
 * bound with bindToLifecycle.
 */
package com.draveno.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 弹窗的基类：onCreateDialog 中用 getDialogStyle() 建立弹窗并加载 getLayoutId()
 */
public abstract class AbsDialogFragment extends DialogFragment {
    protected Context mContext;
    private View mRootView;
    private final BehaviorSubject<Boolean> mDestroySubject = BehaviorSubject.create();

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Null parent, so root layout params from the XML are not applied; findViewById works only
        // after this runs.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // canCancel governs both the back key and a tap outside.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void show(FragmentManager manager) {
        // Tagged with the simple class name, so FragmentManager finds it by that tag.
        show(manager, getClass().getSimpleName());
    }

    /**
     * 订阅在弹窗销毁时结束
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(mDestroySubject);
    }

    @Override
    public void onDestroy() {
        // Emitted before super.onDestroy so bound streams stop first; being a BehaviorSubject it
        // replays true, so streams bound after destroy end at once.
        mDestroySubject.onNext(true);
        super.onDestroy();
    }
}
