/*
 * Supplies ProjectListActivity with the user's bought courses, page p at a time, through CourseAPI
 * with the ALL filter and null as the third argument.
 */
package com.draveno.main.api.project;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.entity.Data;
import com.draveno.detail.course.api.CourseAPI;
import com.draveno.main.view.proxy.home.HomeProjectCenterViewProxy;

import io.reactivex.Observable;

/**
 * 已购课程: every course of the user, whatever its study state.
 */
public class MyBuyCourseProjectDataProvider implements IProjectDataProvider {

    @Override
    public Observable<Data<JSONObject>> getData(int p) {
        return CourseAPI.getMyCourseList(HomeProjectCenterViewProxy.ALL, p, null);
    }
}
