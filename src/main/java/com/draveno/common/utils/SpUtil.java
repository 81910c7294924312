package com.draveno.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.draveno.common.CommonAppContext;

/**
 * SharedPreferences "draveno" 的读写
 */
public class SpUtil {
    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = CommonAppContext.sInstance.getSharedPreferences("draveno", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public void setIntegerValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, null);
    }

    /**
     * value 为 null 时删除该项
     */
    public void setStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
