/*
 * Builds and closes the app's dialogs: an untitled loading dialog with one line of text, a
 * login-authorization variant of it, and a confirm/cancel prompt.
 */
package com.draveno.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.draveno.common.R;

public class DialogUitl {

    /**
     * 加载中的弹窗，需要调用者 show
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog_loading);
        // Only outside taps are blocked; the back key can still cancel, since the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = dialog.findViewById(R.id.common_tv_loading);
        textView.setText(text);
        return dialog;
    }

    /**
     * 第三方登录授权中的弹窗
     */
    public static Dialog loginAuthDialog(Context context) {
        return loadingDialog(context, context.getString(R.string.common_login_auth));
    }

    public static void dismiss(Dialog dialog) {
        // Accepts null and dialogs that are already closed, so callers may call it more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 确认、取消两个按钮的提示框，确认时回调
     */
    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                    if (callback != null) {
                        // The callback receives the dialog and the same text that was shown; the
                        // cancel button just closes the prompt.
                        callback.onConfirmClick((Dialog) dialog, content);
                    }
                })
                .show();
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }
}
