/*
 * Static wrappers that turn course queries into remote calls: each method builds a parameter map
 * with MapBuilder and passes it, under an action name, to the shared request manager from
 * RequestFactory. Three methods call get with a bean class to receive typed lists; the other two
 * call originalRequest and return the JSONObject wrapped in Data. No state is kept, so calls need
 * no order.
 */
package com.draveno.detail.course.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.inside.bean.TeacherProjectBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class CourseAPI {

    /**
     * Sends the course id under the key courseid and maps each returned item to LiveChatBean.
     */
    public static Observable<List<LiveChatBean>> getLessonList(String courseId) {
        Map<String, Object> params = MapBuilder.factory().put("courseid", courseId).build();
        return RequestFactory.getRequestManager().get(
                "Course.GetLessonList",
                params,
                LiveChatBean.class,
                false);
    }
    /**
     * Callers receive the Data wrapper rather than beans and must parse the JSONObject themselves.
     */
    public static Observable<Data<JSONObject>> getCourseList(int type, int p) {
        Map<String, Object> params = MapBuilder.factory()
                .put("type", type)
                .put("p", p)
                .build();
        return RequestFactory.getRequestManager().originalRequest("Course.GetList", params);
    }
    public static Observable<Data<JSONObject>> getMyCourseList(int type, int p, String keyword) {
        Map<String, Object> params = MapBuilder.factory().put("type", type).put("p", p).put("keyword", keyword).build();
        return RequestFactory.getRequestManager().originalRequest("Course.GetMyCourse", params);
    }
    public static Observable<List<TeacherProjectBean>> getTeacherCourseList(int p) {
        Map<String, Object> params = MapBuilder.factory().put("p", p).build();
        return RequestFactory.getRequestManager().get("Course.GetMobileLiveList",
                params,
                TeacherProjectBean.class,
                false);
    }
    /**
     * Same request shape as getTeacherCourseList; only the action name differs.
     */
    public static Observable<List<TeacherProjectBean>> getTeacherHistoryCourseList(int p) {
        Map<String, Object> params = MapBuilder.factory().put("p", p).build();
        return RequestFactory.getRequestManager().get("Course.GetMobileLiveHistory",
                params,
                TeacherProjectBean.class,
                false);
    }
}
