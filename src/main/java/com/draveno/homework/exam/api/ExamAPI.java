/*
 * Wraps the server calls for tests, practice topics, favorites, the wrong-question book and
 * certificates as RxJava Observables. Each method builds its parameter map with MapBuilder under
 * the server's key names and hands it to the shared request manager. commit yields a Boolean,
 * valueGet yields one object, get yields a list and originalRequest yields the raw Data wrapper.
 * Several methods add a map step that turns the raw JSON into beans or links beans together before
 * subscribers see the result.
 */
package com.draveno.homework.exam.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.MapBuilder;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.homework.exam.bean.BrushQuestionGroupBean;
import com.draveno.homework.exam.bean.BrushQuestionTopicBean;
import com.draveno.homework.exam.bean.CertificateBean;
import com.draveno.homework.exam.bean.ExamBean;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.homework.exam.bean.ExamTitleBean;
import com.draveno.homework.exam.business.ExamHelper;
import com.draveno.inside.busniess.data.ProjectDataHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class ExamAPI {

    /**
     * The answer string goes under "result" as built by the caller, for example by
     * ExamHelper.createAnswer, which produces the JSON text for a single question.
     */
    public static Observable<Boolean> setAnswer(String examId, String answer) {
        Map<String, Object> map = MapBuilder.factory()
                .put("testsid", examId)
                .put("result", answer)
                .build();
        return RequestFactory.getRequestManager().commit(
                "Tests.SetAnswer", map, true);
    }

    /**
     * Sends only the test id under "testsid", and the Observable emits the commit outcome as a
     * Boolean.
     */
    public static Observable<Boolean> endTests(String examId) {
        Map<String, Object> map =
                MapBuilder.factory().put("testsid", examId).build();
        return RequestFactory.getRequestManager().commit(
                "Tests.EndTests", map, true);
    }

    /**
     * Returns the score response as an untyped JSONObject, so callers read the fields they need by
     * key.
     */
    public static Observable<JSONObject> getScoreResult(String examId) {
        Map<String, Object> map =
                MapBuilder.factory().put("testsid", examId).build();
        return RequestFactory.getRequestManager().valueGet(
                "Tests.GetScore", map, JSONObject.class, true);
    }

    /**
     * Page numbers go under "p" together with the category id in "catid", and each page arrives as
     * a list of ExamBean.
     */
    public static Observable<List<ExamBean>> getExamList(String catId, int page) {
        Map<String, Object> map = MapBuilder.factory()
                .put("catid", catId)
                .put("p", page)
                .build();
        return RequestFactory.getRequestManager().get("Tests.GetList", map, ExamBean.class, true);
    }

    /**
     * Same parameters as getExamList, but sent to Tests.GetMyTests.
     */
    public static Observable<List<ExamBean>> getMyExamList(String catId, int page) {
        Map<String, Object> map = MapBuilder.factory()
                .put("catid", catId)
                .put("p", page)
                .build();
        return RequestFactory.getRequestManager().get("Tests.GetMyTests", map, ExamBean.class, true);

    }

    /**
     * The exam id goes under "testid" here, while the other test calls use "testsid"; type is
     * passed through unchanged.
     */
    public static Observable<Boolean> setFav(String examId, String questionId, int type) {
        Map<String, Object> map = MapBuilder.factory()
                .put("testid", examId)
                .put("qid", questionId)
                .put("type", type)
                .build();
        return RequestFactory.getRequestManager().commit(
                "Topic.SetFav", map, true);
    }

    /**
     * The topic id is sent as "classids". The raw list of JSONObject is then turned into question
     * beans by ExamHelper.parseExamList, which drops entries with no "answer" object and fills in
     * options and the user's earlier answers.
     */
    public static Observable<List<ExamQuestionBean>> getBrushQuestionList(String topicId) {
        Map<String, Object> map = MapBuilder.factory().put("classids", topicId).build();
        return RequestFactory.getRequestManager().get(
                "Topic.GetList", map, JSONObject.class, false)
                .map(new Function<List<JSONObject>, List<ExamQuestionBean>>() {
                    @Override
                    public List<ExamQuestionBean> apply(List<JSONObject> jsonObjects) throws Exception {
                        return ExamHelper.parseExamList(jsonObjects);
                    }
                });
    }

    public static Observable<Boolean> addWrongBook(int type, String id, String questionId,
                                                   String answer, boolean add) {
        // When add is true the status sent is 1, otherwise 2. No other value is ever sent.
        int status = add ? 1 : 2;
        Map<String, Object> map = MapBuilder.factory()
                .put("type", type)
                .put("testsid", id)
                .put("qid", questionId)
                .put("ans", answer)
                .put("status", status)
                .build();
        return RequestFactory.getRequestManager().commit(
                "Wrongbook.SetWrong", map, true);
    }

    /**
     * Posts to Tests.Check with paperId under "catid" and classId under "p", and emits only a
     * Boolean outcome, unlike checkTest.
     */
    public static Observable<Boolean> checkTests(String paperId,int classId) {
        Map<String, Object> map = MapBuilder.factory()
                .put("catid", paperId)
                .put("p",classId)
                .build();
        return RequestFactory.getRequestManager().commit(
                "Tests.Check", map, true);
    }

    /**
     * Returns the whole Tests.GetTopic response as one JSONObject, so the caller has to pull out
     * the question array and parse it itself.
     */
    public static Observable<JSONObject> getTopicQuestionList(String examId,int type) {
        Map<String, Object> map = MapBuilder.factory()
                .put("testsid", examId)
                .put("type",type)
                .build();
        return RequestFactory.getRequestManager().valueGet(
                "Tests.GetTopic", map, JSONObject.class, false);
    }

    /**
     * Sends an empty parameter map and returns the favorites as raw JSONObjects, with no
     * conversion to beans.
     */
    public static Observable<List<JSONObject>> getFavList() {
        Map<String, Object> map = MapBuilder.factory().build();
        return RequestFactory.getRequestManager().get(
                "Topic.GetFavList", map, JSONObject.class, false);
    }
    /**
     * Calls the same Tests.Check method with testsid and type, but through originalRequest, so the
     * caller gets the full Data wrapper and not just a Boolean.
     */
    public static Observable<Data<JSONObject>> checkTest(String examId,int type) {
        Map<String, Object> map = MapBuilder.factory().put("testsid", examId)
                .put("type", type)
                .build();
        return RequestFactory.getRequestManager().originalRequest(
                "Tests.Check", map);
    }

    /**
     * After the group list is parsed, each topic in every group gets a back-reference to its
     * group, so a topic alone can reach its group later.
     */
    public static Observable<List<BrushQuestionGroupBean>>getBrushTopicBank() {
        Map<String, Object> map = MapBuilder.factory()
                .build();
        return RequestFactory.getRequestManager().get(
                "Topic.GetClassList", map, BrushQuestionGroupBean.class, false)
                .map(new Function<List<BrushQuestionGroupBean>, List<BrushQuestionGroupBean>>() {
                    @Override
                    public List<BrushQuestionGroupBean> apply(List<BrushQuestionGroupBean> beans) throws Exception {
                        for (BrushQuestionGroupBean bean : beans) {
                            // A group whose getList() returns null would make this loop throw, so
                            // the server is expected to send a list for every group.
                            for (BrushQuestionTopicBean subBean : bean.getList()) {
                                subBean.setGroup(bean);
                            }
                        }
                        return beans;
                    }
                });
    }


    public static Observable<List<ExamTitleBean>> getExamTitleList() {
        Map<String, Object> map = MapBuilder.factory().build();
        return RequestFactory.getRequestManager().get(
                "Tests.GetClass", map, ExamTitleBean.class, true);
    }

    /**
     * Reads the detail as raw JSON so that the "com" and "recom" arrays can go through
     * ProjectDataHelper.formatProject and not through plain field mapping.
     */
    public static Observable<ExamBean> getExamDetail(String id) {
        String url = "Tests.GetTests";
        Map<String, Object> map = MapBuilder.factory().put("testsid", id).build();
        return RequestFactory.getRequestManager()
                .valueGet(url, map, JSONObject.class, false)
                .map(new Function<JSONObject, ExamBean>() {
                    @Override
                    public ExamBean apply(JSONObject jsonObject) throws Exception {

                        // Maps the plain fields first; the two project lists set below replace
                        // whatever this mapping put into com and recom.
                        ExamBean examBean = jsonObject.toJavaObject(ExamBean.class);
                        
                        JSONArray comArray = jsonObject.getJSONArray("com");
                        examBean.setCom(ProjectDataHelper.formatProject(comArray));
                        
                        JSONArray recomArray = jsonObject.getJSONArray("recom");
                        examBean.setRecom(ProjectDataHelper.formatProject(recomArray));
                        return examBean;
                    }
                });
    }
    /**
     * Certificates are paged through "p" only, with no category filter.
     */
    public static Observable<List<CertificateBean>>getCertificateList(int page){
        Map<String, Object> map = MapBuilder.factory().put("p", page).build();
        return RequestFactory.getRequestManager().get(
                "Tests.GetCert", map, CertificateBean.class, false);
    }
}
