package com.draveno.inside.busniess;

import com.draveno.inside.bean.ProjectBean;

/**
 * What a member pays for a project.
 */
public class VipHelper {

    public static String getPayMoney(ProjectBean bean) {
        return bean.getPrice();
    }
}
