package com.draveno.common.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * The array's elements as cls; an empty list for null.
     */
    public static <T> List<T> getData(JSONArray array, Class<T> cls) {
        return array == null ? new ArrayList<>() : array.toJavaList(cls);
    }
}
