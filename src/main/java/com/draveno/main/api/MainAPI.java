/*
 * Builds request parameter maps with MapBuilder and hands them to the shared request manager under
 * a service name such as "Login.UserLogin". The login calls return the raw Data envelope through
 * originalRequest, and actions that only succeed or fail go through commit and emit a Boolean.
 * Data reads use valueGet for one object or get for a list. getConfig and getBaseInfo also store
 * their result in CommonAppConfig through doOnNext, which runs for each emitted value once
 * something subscribes.
 */
package com.draveno.main.api;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.ConfigBean;
import com.draveno.common.bean.UserBean;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.main.bean.BalanceRecordBean;
import com.draveno.main.bean.StudyStageBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * Static wrappers over the shared request manager for login, the user's profile and the start-up
 * config. Each returns the Observable without subscribing to it.
 */
public class MainAPI {

    /**
     * doOnNext runs before the value reaches downstream observers, so CommonAppConfig already
     * holds the new config when subscribers receive it.
     */
    public static Observable<ConfigBean> getConfig() {
        return RequestFactory.getRequestManager().valueGet("Home.GetConfig",
                MapBuilder.factory().build(), ConfigBean.class, false)
                .doOnNext(new Consumer<ConfigBean>() {
                    @Override
                    public void accept(ConfigBean configBean) {
                        CommonAppConfig.setConfig(configBean);
                    }
                });
    }

    /**
     * Sends the phone and password with the invite code and status. The caller gets the whole Data
     * envelope and must read the JSONObject itself.
     */
    public static Observable<Data<JSONObject>> loginByPassward(String phone, String pwd, String inviteCode, int status) {
        Map<String, Object> params = MapBuilder.factory()
                .put("user_login", phone)
                .put("user_pass", pwd)
                .put("agentcode", inviteCode)
                .put("status", status)
                .build();
        return RequestFactory.getRequestManager().originalRequest("Login.UserLogin", params);
    }

    /**
     * Works like loginByPassward, but sends the SMS code in place of the password under a
     * different service.
     */
    public static Observable<Data<JSONObject>> loginByCode(String phone, String code, String inviteCode, int status) {
        Map<String, Object> params = MapBuilder.factory()
                .put("user_login", phone)
                .put("code", code)
                .put("agentcode", inviteCode)
                .put("status", status)
                .build();
        return RequestFactory.getRequestManager().originalRequest("Login.UserLoginByCode", params);
    }

    /**
     * Some keys differ from the Java names: nickName goes out as "nicename" and flag as "type".
     */
    public static Observable<Data<JSONObject>> loginByThird(String openId, String nickName, String avatar, String inviteCode, String flag) {
        Map<String, Object> params = MapBuilder.factory()
                .put("openid", openId)
                .put("nicename", nickName)
                .put("avatar", avatar)
                .put("agentcode", inviteCode)
                .put("type", flag)
                .build();
        return RequestFactory.getRequestManager().originalRequest("Login.UserLoginByThird", params);
    }

    /**
     * The SMS code services differ only in name: one for login, one for registration and one for
     * a forgotten password. Each emits true once the server has sent the code.
     */
    public static Observable<Boolean> getLoginCode(String phone) {
        return sendCode("Login.GetLoginCode", phone);
    }

    public static Observable<Boolean> getRegisterCode(String phone) {
        return sendCode("Login.GetRegCode", phone);
    }

    public static Observable<Boolean> getForgetCode(String phone) {
        return sendCode("Login.GetForgetCode", phone);
    }

    /**
     * Shared body of the three code requests: only the service name varies, and the phone always
     * goes under the key "mobile".
     */
    private static Observable<Boolean> sendCode(String service, String phone) {
        return RequestFactory.getRequestManager().commit(service,
                MapBuilder.factory().put("mobile", phone).build(), true);
    }

    /**
     * Registration, like the code requests, goes through commit, so the caller gets a Boolean and
     * not the server's data.
     */
    public static Observable<Boolean> register(String phone, String pwd, String code, int status) {
        Map<String, Object> params = MapBuilder.factory()
                .put("user_login", phone)
                .put("user_pass", pwd)
                .put("code", code)
                .put("status", status)
                .build();
        return RequestFactory.getRequestManager().commit("Login.UserReg", params, true);
    }

    /**
     * Sends the phone, the new password and the code; unlike register, it sends no status.
     */
    public static Observable<Boolean> findPassword(String phone, String pwd, String code) {
        Map<String, Object> params = MapBuilder.factory()
                .put("user_login", phone)
                .put("user_pass", pwd)
                .put("code", code)
                .build();
        return RequestFactory.getRequestManager().commit("Login.UserFindPass", params, true);
    }

    /**
     * Uses valueGet with no parameters, and unlike getConfig it does not store the result
     * anywhere.
     */
    public static Observable<StudyStageBean> getDefaultGrade() {
        return RequestFactory.getRequestManager().valueGet("Home.GetDefaultGrade",
                MapBuilder.factory().build(), StudyStageBean.class, false);
    }

    /**
     * Stores the refreshed profile itself, so callers need not handle the result.
     */
    public static Observable<UserBean> getBaseInfo() {
        return RequestFactory.getRequestManager().valueGet("User.GetBaseInfo",
                MapBuilder.factory().build(), UserBean.class, false)
                .doOnNext(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean userBean) {
                        CommonAppConfig.setUserBean(userBean);
                    }
                });
    }

    /**
     * Calls the same service as getBaseInfo, but parses the reply as a plain JSONObject and does
     * not store it in CommonAppConfig.
     */
    public static Observable<JSONObject> getBaseInfoJson() {
        return RequestFactory.getRequestManager().valueGet("User.GetBaseInfo",
                MapBuilder.factory().build(), JSONObject.class, false);
    }

    public static Observable<Boolean> setNickname(String nickname) {
        return RequestFactory.getRequestManager().commit("User.SetNickname",
                MapBuilder.factory().put("nickname", nickname).build(), true);
    }

    /**
     * Pages by cursor and not by number: pass the id of the last BalanceRecordBean already loaded.
     */
    public static Observable<List<BalanceRecordBean>> getBalanceList(String lastId) {
        return RequestFactory.getRequestManager().get("User.GetBalanceList",
                MapBuilder.factory().put("lastid", lastId).build(), BalanceRecordBean.class, false);
    }

    /**
     * p is the page number and uid goes out as "touid"; the raw envelope is returned for the
     * caller to parse.
     */
    public static Observable<Data<JSONObject>> getTeacherProjectList(int p, String uid) {
        Map<String, Object> params = MapBuilder.factory().put("touid", uid).put("p", p).build();
        return RequestFactory.getRequestManager().originalRequest("Teacher.GetCourse", params);
    }

    public static Observable<LecturerBean> getTeacherHome(String touid) {
        return RequestFactory.getRequestManager().valueGet("Teacher.GetHome",
                MapBuilder.factory().put("touid", touid).build(), LecturerBean.class, false);
    }

    /**
     * The whole search reply comes back as the raw envelope, unparsed.
     */
    public static Observable<Data<JSONObject>> getHomeSearch(String keyword) {
        return RequestFactory.getRequestManager().originalRequest("Home.Search",
                MapBuilder.factory().put("keyword", keyword).build());
    }

    /**
     * All the teachers matching the keyword, a page at a time.
     */
    public static Observable<List<LecturerBean>> getRelevantTeacher(String keyword, int p) {
        // p is the page number, and the list is parsed into LecturerBean objects.
        return RequestFactory.getRequestManager().get("Home.SearchTeacher",
                MapBuilder.factory().put("keyword", keyword).put("p", p).build(), LecturerBean.class, false);
    }

    /**
     * The home page's sections: {title, list: [project]}.
     */
    public static Observable<List<JSONObject>> getHomePage() {
        // Each section stays a JSONObject, so the caller reads the title and the project list
        // itself.
        return RequestFactory.getRequestManager().get("Home.GetIndex",
                MapBuilder.factory().build(), JSONObject.class, false);
    }
}
