/*
 * Dialog showing question numbers in a six-column grid; tapping a number reports its position to
 * the listener and closes the dialog. The adapter must be supplied before initView, since the grid
 * is attached to it only there.
 */
package com.draveno.homework.exam.view.proxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.detail.view.proxy.DialogViewProxy;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.examnum.BaseExamQuestionNumAdapter;

public class ExamQuestionNumViewProxy extends DialogViewProxy implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mReclyView;
    private BaseExamQuestionNumAdapter mQuestionNumAdapter;
    private OnSelectListner mOnSelectListner;

    @Override
    public int getLayoutId() {
        return R.layout.view_exam_question_num;
    }

    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        mReclyView = findViewById(R.id.reclyView);
        RxRefreshView.ReclyViewSetting.createGridSetting(getActivity(), 6).settingRecyclerView(mReclyView);
        // If setQuestionNumAdapter has not run yet, the grid is attached to null, and a later call
        // does not reattach it.
        mReclyView.setAdapter(mQuestionNumAdapter);
    }

    public void setQuestionNumAdapter(BaseExamQuestionNumAdapter questionNumAdapter) {
        this.mQuestionNumAdapter = questionNumAdapter;
        if (mQuestionNumAdapter != null) {
            // Rows report taps to this proxy, which turns them into onSelect calls.
            mQuestionNumAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mOnSelectListner != null) {
            mOnSelectListner.onSelect(position);
        }
        // The dialog closes after every tap, whether or not a listener is set.
        dismiss();
    }

    public void setOnSelectListner(OnSelectListner onSelectListner) {
        this.mOnSelectListner = onSelectListner;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    public interface OnSelectListner {
        /**
         * pos is the zero-based position of the tapped number in the adapter.
         */
        void onSelect(int pos);
    }
}
