package com.draveno.common.mob;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A third-party platform, e.g. "qq" or "wx".
 */
public class MobBean {
    private final String mType;

    public MobBean(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * One bean per platform of the comma-separated config value, e.g. "qq,wx".
     */
    public static List<MobBean> getLoginTypeList(String loginType) {
        List<MobBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(loginType)) {
            for (String type : loginType.split(",")) {
                if (!TextUtils.isEmpty(type.trim())) {
                    list.add(new MobBean(type.trim()));
                }
            }
        }
        return list;
    }
}
