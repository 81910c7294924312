/*
 * Wraps common View changes, tag reads and detaching so that each call tolerates a missing view.
 */
package com.draveno.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * View helpers that accept a null view.
 */
public class ViewUtil {

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * The view's tag if it is of that class, else null.
     */
    public static <T> T getTag(View view, Class<T> cls) {
        Object tag = view == null ? null : view.getTag();
        // A null view, a null tag or a tag of another class all give null; cls itself must not be
        // null.
        return cls.isInstance(tag) ? cls.cast(tag) : null;
    }

    public static void removeToParent(View view) {
        // Does nothing for a detached view or for one whose parent is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setEditextEnable(EditText editText, boolean enable) {
        if (editText != null) {
            editText.setEnabled(enable);
            // Focusability follows enable, so a disabled field can't take focus, including by
            // touch.
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
        }
    }
}
