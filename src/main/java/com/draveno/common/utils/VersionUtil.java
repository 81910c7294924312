/*
 * Compares the installed versionName with a server version, part by part, and offers an update
 * dialog whose confirm button opens the package address with ACTION_VIEW.
 */
package com.draveno.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.draveno.common.CommonAppContext;
import com.draveno.common.R;

public class VersionUtil {

    /**
     * 当前版本（versionName）不低于服务器的版本时为 true；服务器没有给出版本时也为 true
     */
    public static boolean isLatest(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return true;
        }
        // Both sides are split on dots and compared as integers; a missing part counts as 0, so
        // "1.2" equals "1.2.0".
        String[] server = serverVersion.trim().split("\\.");
        String[] local = getVersionName().split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? parse(server[i]) : 0;
            int l = i < local.length ? parse(local[i]) : 0;
            // The first part that differs decides: server "1.2.10" against local "1.2.9" differs
            // at 10 versus 9, so the result is false.
            if (s != l) {
                return l > s;
            }
        }
        return true;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a plain integer, such as "3-beta", counts as 0.
            return 0;
        }
    }

    private static String getVersionName() {
        try {
            Context context = CommonAppContext.sInstance;
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName becomes "", which splits into one part that is read as 0.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 升级提示，确认后用浏览器打开安装包地址
     */
    public static void showDialog(Context context, String des, String apkUrl) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.common_new_version)
                .setMessage(des)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_update, (dialog, which) -> {
                    // With an empty address the confirm button only closes the dialog.
                    if (!TextUtils.isEmpty(apkUrl)) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .show();
    }
}
