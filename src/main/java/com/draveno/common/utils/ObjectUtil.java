/*
 * Null-safe equality: two nulls are equal, and otherwise a.equals(b) decides.
 */
package com.draveno.common.utils;

public class ObjectUtil {

    public static boolean isSame(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
