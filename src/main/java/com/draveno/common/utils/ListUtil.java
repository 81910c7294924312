package com.draveno.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {

    public static boolean haveData(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Null when the list is null or the index is out of range.
     */
    public static <T> T safeGetData(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> boolean contains(List<T> list, T item) {
        return list != null && list.contains(item);
    }

    /**
     * A mutable list of the items.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
