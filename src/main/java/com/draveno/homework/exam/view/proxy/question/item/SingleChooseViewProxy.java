/*
 * Shows a single-choice question as a list of options with no commit button; choosing an option
 * commits the answer at once. initView creates the adapter limited to one answer and in single
 * mode. On every check change, onCheckedChanged records the answer and calls commitAnswer.
 * observerAnswerd sets the adapter's mode, editing and answer display from the exam state.
 */
package com.draveno.homework.exam.view.proxy.question.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.ExamChooseAdapter;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.inside.widet.linear.ListPool;
import com.draveno.inside.widet.linear.PoolLinearListView;

import java.util.List;

/**
 * 单选题
 */

public class SingleChooseViewProxy extends BaseItemQuestionViewProxy implements ExamChooseAdapter.OnExamCheckedListner {
    private PoolLinearListView mListView;
    private ExamChooseAdapter mExamChooseAdapter;

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup mRoot) {
        super.initView(mRoot);
        mListView = findViewById(R.id.listView);
        mListView.setListPool(new  ListPool());
        // Uses the options of any bean already set; setData replaces them later.
        List list = mData != null ? mData.getOptionList() : null;
        mExamChooseAdapter = new ExamChooseAdapter(null) {
            @Override
            public void exportItemView(View itemView) {
            }
        };
        mExamChooseAdapter.setOnlySingleAnswer(true);
        mListView.setAdapter(mExamChooseAdapter);
        mExamChooseAdapter.setSingleMode(true);
        mExamChooseAdapter.setData(list);
        mExamChooseAdapter.setOnExamCheckedListner(this);
    }

    @Override
    public void setData(ExamQuestionBean data) {
        super.setData(data);
        // setData here only refreshes the options. It does not call observerAnswerd, so the
        // adapter's modes change only when that method runs.
        if (mExamChooseAdapter != null) {
            mExamChooseAdapter.setData(data.getOptionList());
        }
    }

    @Override
    public void observerAnswerd() {
        // The adapter check comes before any state handling, so nothing happens before initView.
        // States 0 and 1 use single mode with answers hidden. State 2 leaves single mode and shows
        // answers. State 3 also leaves single mode, turns off editing and hides answers. -1 from a
        // null bean, and any other value, changes nothing.
        int examState = mData == null ? -1 : mData.getExamState();
        if (mExamChooseAdapter == null) {
            return;
        }
        if (examState == 0) {
            mExamChooseAdapter.setSingleMode(true);
            mExamChooseAdapter.setShowAnswed(false);
        } else if (examState == 2) {
            mExamChooseAdapter.setSingleMode(false);
            mExamChooseAdapter.setShowAnswed(true);
        }else if (examState==1){
            mExamChooseAdapter.setSingleMode(true);
            mExamChooseAdapter.setShowAnswed(false);
        }else if(examState==3){
            mExamChooseAdapter.setEdit(false);
            mExamChooseAdapter.setSingleMode(false);
            mExamChooseAdapter.setShowAnswed(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_single_choose;
    }

    @Override
    public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
        // Each change rebuilds the answer from the option list, stores it and commits at once.
        // Picking a different option later commits again. mData must be set.
        String yourAnswer = OptionHelper.getAnswerByAboutChecked(mData.getOptionList());
        mData.setSelfAnswer(yourAnswer);
        mData.isRight();
        commitAnswer();
    }
}
