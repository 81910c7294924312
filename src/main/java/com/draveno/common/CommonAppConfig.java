/*
 * Holds the app's session state in static fields: login uid, token and role, the user profile,
 * grade and server config. Most getters read lazily from SpUtil storage on first use and keep the
 * value in memory, while setters write memory and, unless told otherwise, storage, so login
 * survives a restart. CommonAppContext.sInstance must be set before getHost, getWindowWidth or
 * statuBarHeight run.
 */
package com.draveno.common;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.bean.UserBean;
import com.draveno.common.utils.SpUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 全局会话状态：登录信息、用户、身份、年级、配置。登录信息保存在 SpUtil 中，重启后仍然有效。
 */
public final class CommonAppConfig {
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_STATUS = "status";
    private static final String KEY_USER = "userBean";
    private static final String KEY_GRADE_ID = "gradeId";
    private static final String KEY_GRADE_NAME = "gradeName";

    /**
     * A null cache means not yet read; if storage also holds nothing, every later call reads
     * storage again.
     */
    private static String sUid;
    private static String sToken;
    private static String sStatus;
    private static UserBean sUserBean;
    private static ConfigBean sConfig;

    private CommonAppConfig() {
    }

    /**
     * 服务器地址：系统属性 draveno.host 优先，否则取字符串资源 host
     */
    public static String getHost() {
        String host = System.getProperty("draveno.host");
        // An empty property counts as unset and falls back to the resource.
        return TextUtils.isEmpty(host) ? CommonAppContext.sInstance.getString(R.string.host) : host;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    public static String getUid() {
        if (sUid == null) {
            sUid = SpUtil.getInstance().getStringValue(KEY_UID);
        }
        return sUid;
    }

    public static String getToken() {
        if (sToken == null) {
            sToken = SpUtil.getInstance().getStringValue(KEY_TOKEN);
        }
        return sToken;
    }

    /**
     * uid 不存在或不是数字时返回 0
     */
    public static int getIntegerUid() {
        try {
            // Missing, non-numeric or out-of-range uids give 0: 123 gives 123, abc gives 0,
            // 3000000000 gives 0.
            return Integer.parseInt(getUid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static UserBean getUserBean() {
        if (sUserBean == null) {
            String json = SpUtil.getInstance().getStringValue(KEY_USER);
            if (!TextUtils.isEmpty(json)) {
                // Stored as fastjson text by setUserBean; empty text leaves the cache null.
                sUserBean = JSON.parseObject(json, UserBean.class);
            }
        }
        return sUserBean;
    }

    public static void setUserBean(UserBean userBean) {
        sUserBean = userBean;
        SpUtil.getInstance().setStringValue(KEY_USER, userBean == null ? null : JSON.toJSONString(userBean));
    }

    /**
     * @param save   是否保存到 SharedPreferences
     * @param status 登录身份，0 学生，1 老师
     */
    public static void setLoginInfo(String uid, String token, boolean save, int status) {
        sUid = uid;
        sToken = token;
        // Status is kept as decimal text, so 1 becomes "1".
        sStatus = String.valueOf(status);
        // Without save only memory changes, and after a restart the getters read whatever was
        // stored before.
        if (save) {
            SpUtil.getInstance().setStringValue(KEY_UID, uid);
            SpUtil.getInstance().setStringValue(KEY_TOKEN, token);
            SpUtil.getInstance().setStringValue(KEY_STATUS, sStatus);
        }
    }

    public static void clearLoginInfo() {
        sUid = null;
        sToken = null;
        sStatus = null;
        sUserBean = null;
        SpUtil sp = SpUtil.getInstance();
        // All six stored keys are cleared, grade included; the config set by setConfig stays in
        // memory.
        for (String key : new String[]{KEY_UID, KEY_TOKEN, KEY_STATUS, KEY_USER, KEY_GRADE_ID, KEY_GRADE_NAME}) {
            sp.setStringValue(key, null);
        }
    }

    /**
     * 身份："0" 学生或观众，"1" 老师；从不返回 null
     */
    public static String getmStatus() {
        if (sStatus == null) {
            sStatus = SpUtil.getInstance().getStringValue(KEY_STATUS);
        }
        // A missing or empty role reads as "0".
        return TextUtils.isEmpty(sStatus) ? "0" : sStatus;
    }

    public static void setmStatus(String status) {
        sStatus = status;
        SpUtil.getInstance().setStringValue(KEY_STATUS, status);
    }

    public static void setGradeName(String gradeName) {
        SpUtil.getInstance().setStringValue(KEY_GRADE_NAME, gradeName);
    }

    public static void setGradeId(String gradeId) {
        setGradeId(gradeId, false);
    }

    /**
     * @param notify 为 true 时发出 "push_id" 事件，观察年级的列表随之刷新
     */
    public static void setGradeId(String gradeId, boolean notify) {
        SpUtil.getInstance().setStringValue(KEY_GRADE_ID, gradeId);
        if (notify) {
            // Posted under the key push_id with the grade id as the value.
            LiveEventBus.get("push_id").post(gradeId);
        }
    }

    public static ConfigBean getConfig() {
        // Kept in memory only, so it is null after a restart until set again.
        return sConfig;
    }

    public static void setConfig(ConfigBean config) {
        sConfig = config;
    }

    public static int getWindowWidth() {
        return CommonAppContext.sInstance.getResources().getDisplayMetrics().widthPixels;
    }

    public static int statuBarHeight() {
        Resources res = CommonAppContext.sInstance.getResources();
        // Looks up the platform's status bar height dimension; 0 when the platform has none.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
