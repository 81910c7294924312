/*
 * Shows a handed-in exam's result from two independent requests that use the same id. One fills
 * the score line and the right-count line. The other loads the paper's questions into the shared
 * question container in the answered state. The responses touch different views, so they may
 * arrive in either order.
 */
package com.draveno.homework.exam.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.StringUtil;
import com.draveno.homework.R;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.homework.exam.business.ExamHelper;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionContainerViewProxy;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionViewProxy;

import java.util.List;

/**
 * A handed-in exam: the score, then each question with the learner's answer against the right one.
 */
public class ExamResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_result;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle("考试结果");
        // The id comes from forward's "id" extra and feeds both requests.
        String id = getIntent().getStringExtra("id");
        ExamQuestionContainerViewProxy container = new ExamQuestionContainerViewProxy();
        getViewProxyMannger().addViewProxy(findViewById(R.id.vp_question_container), container, container.getDefaultTag());
        ExamAPI.getScoreResult(id).compose(this.<JSONObject>bindToLifecycle()).subscribe(new DefaultObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject score) {
                ((TextView) findViewById(R.id.tv_score)).setText(StringUtil.getFormatFloat(score.getFloatValue("score")) + "分 / "
                        + StringUtil.getFormatFloat(score.getFloatValue("total")) + "分");
                ((TextView) findViewById(R.id.tv_right_count)).setText("答对 " + score.getIntValue("right") + " / " + score.getIntValue("nums") + " 题");
            }
        });
        ExamAPI.getTopicQuestionList(id, 0).compose(this.<JSONObject>bindToLifecycle()).subscribe(new DefaultObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject paper) {
                // The question beans are built from the paper's "list" array.
                List<ExamQuestionBean> list = ExamHelper.parseExamList(paper.getJSONArray("list"));
                for (ExamQuestionBean bean : list) {
                    // Each bean is set to TYPE_SHOW_ANSWERED before the container gets the list,
                    // so the question views receive that state together with the data.
                    bean.setExamState(ExamQuestionViewProxy.TYPE_SHOW_ANSWERED);
                }
                container.setData(list);
            }
        });
    }

    /**
     * testsid is stored under "id", the key init reads.
     */
    public static void forward(Context context, String testsid) {
        Intent intent = new Intent(context, ExamResultActivity.class);
        intent.putExtra("id", testsid);
        context.startActivity(intent);
    }
}
