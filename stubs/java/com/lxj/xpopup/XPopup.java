package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Replacement for the XPopup library, which no registry serves; written from its callers.
 * Builds the options of a custom popup.
 */
public class XPopup {

    public static class Builder {
        private final PopupInfo mPopupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        /** Drops the popup's window when it is dismissed. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            mPopupInfo.isDestroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            mPopupInfo.isDismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            mPopupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }
    }
}
