package com.draveno.inside.busniess.data;

import com.alibaba.fastjson.JSONArray;
import com.draveno.common.utils.JsonUtil;
import com.draveno.inside.bean.ProjectBean;

import java.util.List;

/**
 * Builds project beans from a server list.
 */
public class ProjectDataHelper {

    public static List<ProjectBean> formatProject(JSONArray array) {
        return JsonUtil.getData(array, ProjectBean.class);
    }
}
