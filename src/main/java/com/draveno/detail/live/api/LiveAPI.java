/*
 * Static wrappers that turn live-classroom calls into request parameter maps and hand them to the
 * shared request manager, returning RxJava Observables. Calls cover checking and entering a room
 * (Live service and Livemobile service), chat, starting and ending a broadcast, exams and
 * quick-answer questions, courseware, mic-link requests, user lists, online counts and user info.
 * Each method builds its map from its own arguments with MapBuilder, so no state is shared between
 * calls. The chat, answer and quick-answer calls compute a sign over a named set of keys and add
 * it under "sign" before the map is sent. The manager method picked decides the result:
 * originalRequest returns the raw Data wrapper, get returns a typed list, valueGet returns one
 * typed object and commit returns a Boolean.
 */
package com.draveno.detail.live.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.live.bean.ClassTextPaperBean;
import com.draveno.detail.live.bean.CoursewareBean;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.bean.QuestionParseBean;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 直播相关接口
 */
public class LiveAPI {


    /**
     * 检测直播间
     */
    public static Observable<Data<JSONObject>> checkLive(String liveuid, String courseId, String lessonId) {
        // All three ids are sent under lowercase keys, and the raw Data wrapper comes back
        // unmapped, so callers read the message and info from it themselves.
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveuid)
                .put("lessonid", lessonId).build();
        return RequestFactory.getRequestManager().originalRequest("Live.CheckLive", build);
    }
    /**
     * 检测移动端直播间
     */
    public static Observable<Data<JSONObject>> checkMobileLive(String liveuid, String courseId, String lessonId) {
        // Takes the same parameters as checkLive, but sends them to the Livemobile service instead
        // of the Live service.
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveuid)
                .put("lessonid", lessonId).build();
        return RequestFactory.getRequestManager().originalRequest("Livemobile.CheckLive", build);
    }

    /**
     * 加入直播间
     */
    public static Observable<LiveBean> enterRoom(String liveuid, String courseId, String lessonId) {
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveuid)
                .put("lessonid", lessonId).build();
        // On each emission the server message is toasted first. The first info object is then
        // mapped onto LiveBean and also kept whole as a JSON string in expandParm, so fields that
        // LiveBean does not declare can still be read later.
        return RequestFactory.getRequestManager().<JSONObject>originalRequest("Live.Enter", build)
                .map(new Function<Data<JSONObject>, LiveBean>() {
                    @Override
                    public LiveBean apply(Data<JSONObject> data) throws Exception {
                        ToastUtil.show(data.getMsg());
                        JSONObject jsonObject = data.getInfo_0();
                        LiveBean liveBean = JSON.toJavaObject(jsonObject, LiveBean.class);
                        liveBean.setExpandParm(jsonObject.toJSONString());
                        return liveBean;
                    }
                });
    }

    /**
     * 加入移动端直播间
     */
    public static Observable<LiveBean> enterMobileRoom(String liveuid, String courseId, String lessonId) {
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveuid)
                .put("lessonid", lessonId).build();
        // Uses the same toast-and-map step as enterRoom, against Livemobile.Enter; the two
        // mappings are written separately.
        return RequestFactory.getRequestManager().<JSONObject>originalRequest("Livemobile.Enter", build)
                .map(new Function<Data<JSONObject>, LiveBean>() {
                    @Override
                    public LiveBean apply(Data<JSONObject> data) throws Exception {
                        ToastUtil.show(data.getMsg());
                        JSONObject jsonObject = data.getInfo_0();
                        LiveBean liveBean = JSON.toJavaObject(jsonObject, LiveBean.class);
                        liveBean.setExpandParm(jsonObject.toJSONString());
                        return liveBean;
                    }
                });
    }

    /**
     * 获取直播间聊天内容
     */
    public static Observable<List<LiveChatBean>> getLiveChatList(String liveuid,
                                                                 String courseId,
                                                                 String lessonId,
                                                                 String lastId,
                                                                 int type) {
        // lastid and type are sent exactly as given, with the int type boxed into the map, and the
        // reply is parsed as a list of LiveChatBean.
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveuid)
                .put("lessonid", lessonId)
                .put("lastid", lastId)
                .put("type", type).build();
        return RequestFactory.getRequestManager().get("Live.GetChat", build, LiveChatBean.class, false);
    }


    /**
     * 开始直播
     */
    public static Observable<Data<JSONObject>> startLive(String courseId, String lessonId) {
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("lessonid", lessonId).build();
        // Only the course and lesson ids are sent; unlike the viewer-side calls, no liveuid is
        // included.
        return RequestFactory.getRequestManager().originalRequest("Livemobile.StartLive", build);
    }


    /**
     * 结束直播
     */
    public static Observable<List<JSONObject>> endLive(String courseId, String lessonId) {
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("lessonid", lessonId).build();
        // The reply stays as plain JSONObject items rather than a typed bean, so callers read any
        // fields they need by key.
        return RequestFactory.getRequestManager().get("Livemobile.Endlive", build, JSONObject.class, false);
    }

    /**
     * Builds the request from the bean's fields, signs it, and only then replaces content with its
     * URL-encoded form.
     */
    public static Observable<LiveChatBean> sendLiveChat(LiveChatBean liveChatBean) {
        String content = liveChatBean.getContent();
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", liveChatBean.getCourseid())
                .put("liveuid", liveChatBean.getLiveUid())
                .put("lessonid", liveChatBean.getLessonid())
                .put("type", liveChatBean.getType())
                .put("url", liveChatBean.getUrl())
                .put("length", liveChatBean.getVoiceLength())
                .put("status", liveChatBean.getStatus())
                .put("content", content)
                .put("user_type", liveChatBean.getUserType())
                .build();
        // The sign is taken while content is still raw. length and status are sent but are not
        // among the signed keys, and uid is listed although this map never receives it.
        String sign = StringUtil.createSign(build, "uid", "liveuid", "courseid", "lessonid", "type", "content", "user_type", "url");
        build.put("sign", sign);
        // Encoding runs after signing, so the server gets encoded text while the sign covers the
        // original, e.g. "a b" is signed as typed and sent as "a+b". If encoding throws, the raw
        // content stays in the map.
        try {
            content = URLEncoder.encode(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        build.put("content", content);
        // valueGet yields a single LiveChatBean for the sent message, not a list.
        return RequestFactory.getRequestManager().valueGet("Live.SetChat", build, LiveChatBean.class, true);
    }

    /**
     * 获取直播课试卷
     */
    public static Observable<List<ClassTextPaperBean>> getExamList(String liveUid,
                                                                   String courseId,
                                                                   String lessonId) {
        // The same three-id map as the room calls, sent to the exam service; the reply is a list
        // of papers.
        Map<String, Object> map = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveUid)
                .put("lessonid", lessonId)
                .build();
        return RequestFactory.getRequestManager().get("Exam.GetExam", map, ClassTextPaperBean.class, false);
    }

    /**
     * 获取问题题干,选项列表
     */
    public static Observable<QuestionParseBean> getQuestionList(String liveUid,
                                                                String courseId,
                                                                String lessonId,
                                                                String examId) {
        Map<String, Object> map = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveUid)
                .put("lessonid", lessonId)
                .put("examid", examId)
                .build();
        // The examid picks the paper, and the reply is parsed as one QuestionParseBean rather than
        // a list.
        return RequestFactory.getRequestManager().valueGet("Exam.GetQuestion", map, QuestionParseBean.class, false);
    }

    /**
     * 提交答案
     */
    public static Observable<Boolean> commitAnswer(String liveUid,
                                                   String courseId,
                                                   String lessonId,
                                                   String examId,
                                                   String answer) {
        // answer is sent as one string, and its format is left entirely to the caller.
        Map<String, Object> map = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveUid)
                .put("lessonid", lessonId)
                .put("answer", answer)
                .put("examid", examId)
                .build();
        // The sign is computed before "sign" is put into the map, so the sign is not part of its
        // own input; uid and token are named among its keys but are not put here.
        String sign = StringUtil.createSign(map, "uid", "token", "liveuid", "courseid", "lessonid", "examid", "answer");
        map.put("sign", sign);
        // commit reduces the reply to a Boolean, so callers see only whether the answer was
        // accepted.
        return RequestFactory.getRequestManager().commit("Exam.SetAnswer", map, true);
    }

    /**
     * 获取课件
     */
    public static Observable<List<CoursewareBean>> getCourseWareList(String liveUid,
                                                                     String courseId,
                                                                     String lessonId) {
        Map<String, Object> build = MapBuilder.factory()
                .put("courseid", courseId)
                .put("liveuid", liveUid)
                .put("lessonid", lessonId).build();
        // The same three-id map as getExamList, sent to Ware.GetWare and parsed as a list of
        // CoursewareBean.
        return RequestFactory.getRequestManager().get("Ware.GetWare", build, CoursewareBean.class, false);
    }

    /**
     * 申请连麦
     */
    public static Observable<Boolean> applyLink(String liveUid, String stream) {
        // Only the anchor uid and the stream name are sent; course and lesson are not part of a
        // mic-link request.
        Map<String, Object> map = MapBuilder.factory()
                .put("liveuid", liveUid)
                .put("stream", stream)
                .build();
        return RequestFactory.getRequestManager().commit("Linkmic.ApplyLink", map, true);
    }

    /**
     * 获取直播间用户列表
     */
    public static Observable<Data<JSONObject>> getLiveUserList(String liveUid,
                                                               String courseId,
                                                               String lessonId,
                                                               String stream,
                                                               int page) {
        // The page number goes under "p" together with stream, course and lesson, and the reply is
        // returned as the raw wrapper.
        Map<String, Object> map = MapBuilder.factory()
                .put("liveuid", liveUid)
                .put("stream", stream)
                .put("courseid", courseId)
                .put("lessonid", lessonId)
                .put("p", page)
                .build();
        return RequestFactory.getRequestManager().originalRequest("Live.GetUserLists", map);
    }

    /**
     * 获取直播在线人数
     */
    public static Observable<Integer> getLiveNums(String liveUid,
                                                  String courseId,
                                                  String lessonId,
                                                  String stream) {
        Map<String, Object> map = MapBuilder.factory()
                .put("liveuid", liveUid)
                .put("stream", stream)
                .put("courseid", courseId)
                .put("lessonid", lessonId)
                .build();
        return RequestFactory.getRequestManager().<JSONObject>originalRequest("Live.GetNums", map)
                .map(new Function<Data<JSONObject>, Integer>() {
                    @Override
                    public Integer apply(Data<JSONObject> data) throws Exception {
                        // fastjson's getIntValue returns 0 when "nums" is missing or null; for
                        // example, info {"nums":37} emits 37, and {} emits 0.
                        return data.getInfo_0().getIntValue("nums");
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public static Observable<UserBean> getUserInfo(String toUid) {

        // When the requested uid is the logged-in user's own uid, the cached user bean is emitted
        // at once and no request is made.
        if (StringUtil.equals(toUid, CommonAppConfig.getUid())) {
            return Observable.just(CommonAppConfig.getUserBean());
        }

        Map<String, Object> build = MapBuilder.factory()
                .put("touid", toUid).build();
        return RequestFactory.getRequestManager().valueGet("Linkmic.GetUserInfo", build, UserBean.class, false);
    }

    /**
     * 提交抢答题答案
     */
    public static Observable<Data<JSONObject>> commitRobAnswer(String liveUid,
                                                               String courseId,
                                                               String lessonId,
                                                               String examId,
                                                               String answer) {
        // Carries the same fields and sign keys as commitAnswer, but returns the raw Data wrapper
        // instead of a Boolean, so callers can read the response body.
        Map<String, Object> map = MapBuilder.factory()
                .put("liveuid", liveUid)
                .put("courseid", courseId)
                .put("lessonid", lessonId)
                .put("examid", examId)
                .put("answer", answer)
                .build();
        String sign = StringUtil.createSign(map, "uid", "token", "liveuid", "courseid", "lessonid", "examid", "answer");
        map.put("sign", sign);
        return RequestFactory.getRequestManager().originalRequest("Exam.RobAnswer", map);
    }

    /**
     * 抢答
     */
    public static Observable<Boolean> robQuestion(String liveUid,
                                                  String courseId,
                                                  String lessonId) {
        Map<String, Object> map = MapBuilder.factory()
                .put("liveuid", liveUid)
                .put("courseid", courseId)
                .put("lessonid", lessonId)
                .build();
        // The sign here covers uid, token and the three ids only; there is no examid, because this
        // call sends none.
        String sign = StringUtil.createSign(map, "uid", "token", "liveuid", "courseid", "lessonid");
        map.put("sign", sign);
        return RequestFactory.getRequestManager().commit("Exam.Rob", map, true);
    }

}
