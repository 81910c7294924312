/*
 * Lists every topic of the question bank in one unpaged list. The load request fetches the groups
 * and flattens their topic lists into one list in group order. The inline adapter shows each topic
 * with its group name and question count, and tapping a topic opens BrushQuestionActivity with its
 * id.
 */
package com.draveno.homework.exam.view.activity;

import androidx.annotation.NonNull;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.homework.R;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.BrushQuestionGroupBean;
import com.draveno.homework.exam.bean.BrushQuestionTopicBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库练习: the topics of the question bank by group; one opens its practice.
 */
public class QuestionBankActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_refresh;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle(R.string.exam3);
        // Created with no data and given to the refresh view, which supplies the rows.
        BaseRecyclerAdapter<BrushQuestionTopicBean, BaseReclyViewHolder> adapter = new BaseRecyclerAdapter<BrushQuestionTopicBean, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_recly_question_bank;
            }

            @Override
            protected void convert(@NonNull BaseReclyViewHolder holder, BrushQuestionTopicBean item) {
                // Reads the topic's group, so each topic needs its group set; group "G" and topic
                // "T" read "G · T".
                holder.setText(R.id.tv_title, item.getGroup().getName() + " · " + item.getName());
                holder.setText(R.id.tv_lesson, "共" + item.getNums() + "题");
            }
        };
        // Passes only the topic id to the practice screen.
        adapter.setOnItemClickListener((a, view, position) ->
                BrushQuestionActivity.forward(this, adapter.getItem(position).getId()));
        RxRefreshView<BrushQuestionTopicBean> refreshView = findViewById(R.id.refreshView);
        refreshView.setNoDataTip("暂无题库");
        refreshView.setAdapter(adapter);
        // Load-more is off because the whole bank comes in one response; loadData ignores its page
        // argument.
        refreshView.setLoadMoreEnable(false);
        refreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this));
        refreshView.setDataListner(new RxRefreshView.DataListner<BrushQuestionTopicBean>() {
            @Override
            public Observable<List<BrushQuestionTopicBean>> loadData(int p) {
                // Keeps the server's order: all topics of the first group, then those of the
                // second, and so on; a group with an empty list adds nothing.
                return ExamAPI.getBrushTopicBank().map(groups -> {
                    List<BrushQuestionTopicBean> topics = new ArrayList<>();
                    for (BrushQuestionGroupBean group : groups) {
                        topics.addAll(group.getList());
                    }
                    return topics;
                });
            }

            @Override
            public void compelete(List<BrushQuestionTopicBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        // Starts the first load once the adapter, the layout setting and the listener are set.
        refreshView.initData();
    }
}
