package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Replacement for the XPopup library, which no registry serves; written from its callers.
 * A popup in the middle of the screen.
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
