/*
 * Shows the learner's favourite questions in the shared question container. The container is
 * attached under the list view first. The favourite list is then fetched as raw JSON, turned into
 * question beans by ExamHelper and handed to the container.
 */
package com.draveno.homework.exam.view.activity;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.homework.R;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.business.ExamHelper;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionContainerViewProxy;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionViewProxy;

import io.reactivex.Observable;

import java.util.List;

/**
 * 收藏题目: the favourite questions, answered and checked here as in a practice.
 */
public class CollectinExamActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_list;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle("收藏题目");
        ExamQuestionContainerViewProxy container = new ExamQuestionContainerViewProxy();
        // Text the container shows when there are no favourites.
        container.setEmptyTip("暂无收藏题目");
        container.setOnAnswerListner(new ExamQuestionViewProxy.OnAnswerListner() {
            @Override
            public Observable<Boolean> filter() {
                return null;
            }

            @Override
            public DefaultObserver<Boolean> getObsver(ExamQuestionViewProxy viewProxy) {
                return null;
            }
        });
        // Attached before the request starts, so the container is already in place when setData
        // runs in onNext.
        getViewProxyMannger().addViewProxy(findViewById(R.id.vp_list), container, container.getDefaultTag());
        // bindToLifecycle ties the request to this activity, so a response arriving after the
        // activity is gone is not delivered.
        ExamAPI.getFavList().compose(this.<List<JSONObject>>bindToLifecycle()).subscribe(new DefaultObserver<List<JSONObject>>() {
            @Override
            public void onNext(List<JSONObject> list) {
                container.setData(ExamHelper.parseExamList(list));
            }
        });
    }
}
