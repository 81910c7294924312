package com.draveno.inside.busniess;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.common.utils.DialogUitl;

/**
 * 会员：服务器以 CODE_VIP_ONLY 拒绝非会员时，提示并可去开通会员
 */
public class VipHelper {
    public static final int CODE_VIP_ONLY = 1020;

    public static boolean checkReponseCode(int code) {
        return code == CODE_VIP_ONLY;
    }

    public static void openVipTip(Activity activity, String msg) {
        DialogUitl.showSimpleDialog(activity, msg, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                ARouter.getInstance().build("/main/MyVip").navigation(activity);
            }
        });
    }
}
