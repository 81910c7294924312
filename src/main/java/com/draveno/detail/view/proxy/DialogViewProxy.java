package com.draveno.detail.view.proxy;

import androidx.fragment.app.DialogFragment;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.inside.bean.ProjectBean;

/**
 * Content of a dialog: the dialog that shows it hands itself in, and dismiss() closes it. On a
 * project's detail it shows the project handed to setData.
 */
public abstract class DialogViewProxy extends RxViewProxy {
    private DialogFragment mDialogFragment;
    protected ProjectBean mProjectBean;

    public void setData(ProjectBean data) {
        mProjectBean = data;
        if (isInit()) {
            notifyDataChanged();
        }
    }

    public void setDialogFragment(DialogFragment dialogFragment) {
        mDialogFragment = dialogFragment;
    }

    public void dismiss() {
        if (mDialogFragment != null) {
            mDialogFragment.dismissAllowingStateLoss();
        }
    }
}
