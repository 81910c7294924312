/*
 * Shows a multiple-choice question as a list of checkable options with a commit button. initView
 * builds the choice adapter once, using the options of any bean already set. setData later
 * replaces the adapter's list and calls observerAnswerd, which sets the adapter's editing and
 * answer display and the button's visibility from the exam state. Each check change comes back
 * through onCheckedChanged, which enables the button when at least one option is checked and
 * rebuilds the stored answer. Clicking the button passes the answer to commitAnswer.
 */
package com.draveno.homework.exam.view.proxy.question.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.ExamChooseAdapter;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.inside.widet.linear.ListPool;
import com.draveno.inside.widet.linear.PoolLinearListView;

import java.util.List;

/**
 * 多选题
 */

public class MoreChooseViewProxy extends BaseItemQuestionViewProxy implements View.OnClickListener, ExamChooseAdapter.OnExamCheckedListner {

    private PoolLinearListView mListView;
    private ExamChooseAdapter mExamChooseAdapter;
    private TextView mBtnCommit;

    @Override
    protected void initView(ViewGroup mRoot) {
        super.initView(mRoot);
        mListView = findViewById(R.id.listView);
        mListView.setListPool(new ListPool());
                mBtnCommit = findViewById(R.id.btn_commit);
                mBtnCommit.setOnClickListener(this);
                // mData may still be null this early; then the adapter starts with no options
                // until setData supplies them.
                List  list= mData != null ? mData.getOptionList() : null;
                // The anonymous subclass gives exportItemView an empty body, so item views are not
                // passed on.
                mExamChooseAdapter = new ExamChooseAdapter(null) {
                    @Override
                    public void exportItemView(View itemView) {
                    }
                };
                mListView.setAdapter(mExamChooseAdapter);
                mExamChooseAdapter.setData(list);
                mExamChooseAdapter.setOnExamCheckedListner(this);
            }

    @Override
    protected boolean shouldBindButterKinfe() {
                return false;
            }

    @Override
    public int getLayoutId() {
                return R.layout.view_item_more_choose;
            }

    @Override
    public void onClick(View v) {
                // A null bean skips isRight, but commitAnswer is still called.
                if (mData != null) {
                mData.isRight();
            }
                commitAnswer();
            }

    @Override
    public void setData(ExamQuestionBean data) {
                super.setData(data);
                if (data == null) {
                return;
            }
                if (mExamChooseAdapter != null) {
                mExamChooseAdapter.setData(data.getOptionList());
            }
                observerAnswerd();
            }

    @Override
    public void observerAnswerd() {
                // A null bean gives -1, which matches no branch. State 0 shows the button, hides
                // answers and leaves the enabled flag to onCheckedChanged. State 1 shows the
                // button but disables it. State 2 shows answers and removes the button from
                // layout. State 3 removes the button, turns off editing and hides answers.
                int examState = mData == null ? -1 : mData.getExamState();
                if (examState == 0) {
                if (mExamChooseAdapter != null) {
                mExamChooseAdapter.setShowAnswed(false);
            }
                ViewUtil.setVisibility(mBtnCommit, View.VISIBLE);
            } else if (examState == 2) {
                if (mExamChooseAdapter != null) {
                mExamChooseAdapter.setShowAnswed(true);
            }
                ViewUtil.setVisibility(mBtnCommit, View.GONE);
            } else if (examState == 1) {
                ViewUtil.setVisibility(mBtnCommit, View.VISIBLE);
                mBtnCommit.setEnabled(false);
                if (mExamChooseAdapter != null) {
                mExamChooseAdapter.setShowAnswed(false);
            }
            } else if (examState == 3) {
                ViewUtil.setVisibility(mBtnCommit, View.GONE);
                if (mExamChooseAdapter != null) {
                mExamChooseAdapter.setEdit(false);
                mExamChooseAdapter.setShowAnswed(false);
            }
            }
            }

    @Override
    public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
                // The button follows the selection size: checking two options gives 2 and enables
                // it, and unchecking both gives 0 and disables it. The answer string is rebuilt
                // from the option list on every change, so mData must be set before the user taps
                // an option.
                int checkedSize = ListUtil.size(mExamChooseAdapter.getSelectOptionOptionList());
                if (mBtnCommit != null) {
                mBtnCommit.setEnabled(checkedSize > 0);
            }
                String yourAnswer = OptionHelper.getAnswerByAboutChecked(mData.getOptionList());
                mData.setSelfAnswer(yourAnswer);
            }
}
