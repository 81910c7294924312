/*
 * Recognises the server's vip-only response code and offers a dialog that leads to the membership
 * screen.
 */
package com.draveno.inside.busniess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.draveno.common.utils.DialogUitl;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.main.members.view.activity.MyMembersActivity;

/**
 * 会员：服务器以 CODE_VIP_ONLY 拒绝非会员时，提示并可去开通会员
 */
public class VipHelper {
    public static final int CODE_VIP_ONLY = 1020;

    public static boolean checkReponseCode(int code) {
        // True only for 1020; any other code gives false.
        return code == CODE_VIP_ONLY;
    }

    /**
     * 项目要支付的金额
     */
    public static String getPayMoney(ProjectBean bean) {
        // Returns the list price, not payMoney, so a separately set amount to pay is not used
        // here.
        return bean.getPrice();
    }

    public static void openVipTip(Activity activity, String msg) {
        DialogUitl.showSimpleDialog(activity, msg, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                activity.startActivity(new Intent(activity, MyMembersActivity.class));
            }
        });
    }
}
