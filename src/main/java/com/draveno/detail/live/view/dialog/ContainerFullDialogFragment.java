package com.draveno.detail.live.view.dialog;

import android.view.Window;
import android.view.WindowManager;

/**
 * A full-screen dialog that shows one view proxy.
 */
public class ContainerFullDialogFragment extends ContainerBottmoDialogFragment {

    @Override
    protected void setWindowAttributes(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
