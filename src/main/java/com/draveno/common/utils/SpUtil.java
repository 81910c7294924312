/*
 * A lazily created singleton that reads and writes typed values in the private preferences file
 * named "draveno". Every call fetches the preferences object again from the application context.
 */
package com.draveno.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.draveno.common.CommonAppContext;

/**
 * SharedPreferences "draveno" 的读写
 */
public class SpUtil {
    private static SpUtil sInstance;

    private SpUtil() {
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
        // Returns false when the key is missing.
        return sp().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void setIntegerValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getStringValue(String key) {
        // Returns null when the key is missing.
        return sp().getString(key, null);
    }

    /**
     * value 为 null 时删除该项
     */
    public void setStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * 每次都取当前应用的实例（由应用缓存）
     */
    private static SharedPreferences sp() {
        return CommonAppContext.sInstance.getSharedPreferences("draveno", Context.MODE_PRIVATE);
    }
}
