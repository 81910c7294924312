/*
 * Shows short toasts through the application context, for plain text or a string resource.
 */
package com.draveno.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.draveno.common.CommonAppContext;

public class ToastUtil {

    /**
     * 空文字不显示（服务器的 msg 可能为空）
     */
    public static void show(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // The text is resolved through WordUtil and then gets the same empty-text check.
        show(WordUtil.getString(resId));
    }
}
