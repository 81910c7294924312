/*
 * Shows a ViewPager2 of exam question pages and an empty-state container for an empty list.
 * initView builds the adapter from whatever data, empty tip and answer listener were set
 * beforehand; after that, setData pushes new lists straight into the adapter. Page selection and
 * the adapter's first bind both go through pageSelect, which uses mCurrentPosition to take the old
 * page out of the current state and put the new page into it. The outside page listener is told
 * only after that switch.
 */
package com.draveno.homework.exam.view.proxy.question;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.ExamQuestionContainerAdapter;
import com.draveno.homework.exam.bean.ExamQuestionBean;

import java.util.List;

public class ExamQuestionContainerViewProxy extends RxViewProxy {

    private List<ExamQuestionBean> mData;
    private ExamQuestionContainerAdapter mExamQuestionContainerAdapter;
    private ViewPager2 mViewPager2;
    private String mEmptyTip;
    private ViewGroup mNoDataContainer;
    private ImageView mImgNoData;
    private TextView mTvNoData;
    private OnPageSelectListner mOnPageSelectListner;
    /**
     * Index of the page currently marked as current; pageSelect reads it as the page to unmark
     * before overwriting it.
     */
    private int mCurrentPosition;
    private ExamQuestionViewProxy.OnAnswerListner mOnAnswerListner;

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        mViewPager2 = findViewById(R.id.viewPager2);
        mNoDataContainer = findViewById(R.id.no_data_container);
        mImgNoData = findViewById(R.id.img_no_data);
        mTvNoData = findViewById(R.id.tv_no_data);
        // The adapter gets mData as it stands now, so data set before initView is shown without
        // another setData call.
        mExamQuestionContainerAdapter = new ExamQuestionContainerAdapter(mData, getViewProxyChildMannger()) {
            @Override
            public void onFirstConvert() {
                // Once items are first bound, this applies the current-page state to the page at
                // mCurrentPosition, which getItemProxy may not have returned before binding.
                ExamQuestionContainerViewProxy.this.pageSelect(ExamQuestionContainerViewProxy.this.mCurrentPosition);
            }
        };
        // The answer listener reaches the adapter only here, so setOnAnswerListner must be called
        // before initView.
        mExamQuestionContainerAdapter.setOnAnswerListner(mOnAnswerListner);
        // The tip is applied only here; a setEmptyTip call after initView leaves the text
        // unchanged.
        if (!TextUtils.isEmpty(mEmptyTip)) {
            mTvNoData.setText(mEmptyTip);
        }
        mViewPager2.setAdapter(mExamQuestionContainerAdapter);
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageSelect(position);
                if (null != mOnPageSelectListner) {
                    mOnPageSelectListner.onPageSelected(position);
                }
            }
        });
    }

    /**
     * Moving from page 2 to page 3 calls setCurrentPage(false) on page 2, which pauses its stem
     * audio, and setCurrentPage(true) on page 3; pages not yet bound return null and are skipped.
     */
    private void pageSelect(int position) {
        ExamQuestionViewProxy lastItemProxy = mExamQuestionContainerAdapter.getItemProxy(mCurrentPosition);
        if (null != lastItemProxy) {
            lastItemProxy.setCurrentPage(false);
        }
        mCurrentPosition = position;
        ExamQuestionViewProxy currentItemProxy = mExamQuestionContainerAdapter.getItemProxy(mCurrentPosition);
        if (null != currentItemProxy) {
            currentItemProxy.setCurrentPage(true);
        }
    }


    /**
     * The empty container is made INVISIBLE rather than GONE when there is data; the adapter is
     * updated only if initView has already built it.
     */
    public void setData(List<ExamQuestionBean> data) {
        mData = data;
        if (ListUtil.haveData(mData)) {
            ViewUtil.setVisibility(mNoDataContainer, View.INVISIBLE);
        } else {
            ViewUtil.setVisibility(mNoDataContainer, View.VISIBLE);
        }
        if (null != mExamQuestionContainerAdapter) {
            mExamQuestionContainerAdapter.setNewData(data);
        }

    }

    public void setEmptyTip(String tip) {
        mEmptyTip = tip;
    }

    public void setCurrentPosition(int position) {
        // The pager's selection unmarks the old page through mCurrentPosition, so it is set after.
        if (null != mViewPager2) {
            mViewPager2.setCurrentItem(position);
        }
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setOnPageSelectListner(OnPageSelectListner listner) {
        mOnPageSelectListner = listner;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_exam_question_container;
    }

    public void setOnAnswerListner(ExamQuestionViewProxy.OnAnswerListner mOnAnswerListner) {
        this.mOnAnswerListner = mOnAnswerListner;
    }

    public interface OnPageSelectListner {
        void onPageSelected(int position);
    }

}
