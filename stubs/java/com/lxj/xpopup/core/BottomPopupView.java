package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * Replacement for the XPopup library, which no registry serves; written from its callers.
 * A popup along the bottom edge, as wide as the screen.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int getPopupGravity() {
        return Gravity.BOTTOM;
    }
}
