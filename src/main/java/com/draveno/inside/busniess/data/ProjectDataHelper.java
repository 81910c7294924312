/*
 * Reads each item's "type" and has fastjson build the matching subclass, so one list holds
 * content, course, package and live beans side by side.
 */
package com.draveno.inside.busniess.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.inside.bean.ContentBean;
import com.draveno.inside.bean.CourseBean;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.PackgeBean;
import com.draveno.inside.bean.ProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's project items into beans of each project's own type.
 */
public class ProjectDataHelper {

    public static List<ProjectBean> formatProject(JSONArray array) {
        List<ProjectBean> list = new ArrayList<>();
        // A null array gives an empty, modifiable list rather than null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            // getIntValue gives 0 when "type" is missing, so such an item becomes a ContentBean.
            list.add(item.toJavaObject(classOf(item.getIntValue("type"))));
        }
        return list;
    }

    private static Class<? extends ProjectBean> classOf(int projectType) {
        switch (projectType) {
            case 0:
                return ContentBean.class;
            case 1:
                return CourseBean.class;
            case 1005:
                return PackgeBean.class;
            // Every other value becomes a LiveBean, the live types 2..5 included; 3 and 99 both
            // do.
            default:
                return LiveBean.class;
        }
    }
}
