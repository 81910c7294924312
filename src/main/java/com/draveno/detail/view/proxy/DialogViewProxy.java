package com.draveno.detail.view.proxy;

import androidx.fragment.app.DialogFragment;

import com.draveno.common.proxy.RxViewProxy;

/**
 * Content of a dialog: the dialog that shows it hands itself in, and dismiss() closes it.
 */
public abstract class DialogViewProxy extends RxViewProxy {
    private DialogFragment mDialogFragment;

    public void setDialogFragment(DialogFragment dialogFragment) {
        mDialogFragment = dialogFragment;
    }

    public void dismiss() {
        if (mDialogFragment != null) {
            mDialogFragment.dismissAllowingStateLoss();
        }
    }
}
