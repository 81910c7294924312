/*
 * Resolves string resources through the shared app context instance, optionally formatting them
 * with arguments.
 */
package com.draveno.common.utils;

import com.draveno.common.CommonAppContext;

public class WordUtil {

    public static String getString(int resId) {
        return CommonAppContext.sInstance.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return CommonAppContext.sInstance.getString(resId, args);
    }
}
