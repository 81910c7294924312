package com.lxj.xpopup.core;

/**
 * Replacement for the XPopup library, which no registry serves; written from its callers.
 * The options a popup is shown with.
 */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss;
}
