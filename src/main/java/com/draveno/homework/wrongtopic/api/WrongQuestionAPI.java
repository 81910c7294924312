/*
 * Wraps the wrong-book server calls. Each one builds a parameter map and hands it, with an action
 * name, to the shared request manager, which returns an Observable for the caller to subscribe to.
 */
package com.draveno.homework.wrongtopic.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * The wrong book's calls.
 */
public class WrongQuestionAPI {

    /**
     * p is the page number, so the book can be loaded page by page as WrongQuestionBean items.
     */
    public static Observable<List<WrongQuestionBean>> getWrongList(int page) {
        Map<String, Object> map = MapBuilder.factory().put("p", page).build();
        return RequestFactory.getRequestManager().get("Wrongbook.GetList", map, WrongQuestionBean.class, true);
    }

    /**
     * Returns the detail as a raw JSONObject for the caller to read.
     */
    public static Observable<JSONObject> getHomeworkDetail(String id) {
        Map<String, Object> map = MapBuilder.factory().put("id", id).build();
        return RequestFactory.getRequestManager().valueGet("Wrongbook.GetDetail", map, JSONObject.class, true);
    }

    public static Observable<Boolean> master(String id) {
        Map<String, Object> map = MapBuilder.factory().put("id", id).build();
        return RequestFactory.getRequestManager().commit("Wrongbook.SetMaster", map, true);
    }

    public static Observable<Boolean> delete(String id) {
        Map<String, Object> map = MapBuilder.factory().put("id", id).build();
        return RequestFactory.getRequestManager().commit("Wrongbook.Del", map, true);
    }

    /**
     * Puts a question of one's own into the book: the uploaded photo and a remark.
     */
    public static Observable<Boolean> addWrongQuestion(String img, String remark) {
        // img takes the uploaded file's remote name and content the trimmed remark, as
        // AddWrongQuestionActivity passes them.
        Map<String, Object> map = MapBuilder.factory().put("img", img).put("content", remark).build();
        return RequestFactory.getRequestManager().commit("Wrongbook.Add", map, true);
    }
}
