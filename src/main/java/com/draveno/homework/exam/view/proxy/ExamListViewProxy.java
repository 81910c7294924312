/*
 * Base list view for exams: it sets up a refresh view whose pages come from the subclass's getData
 * and opens an exam's detail screen when a row is tapped. initView must run before initData does
 * anything, since initData only acts on a refresh view that exists.
 */
package com.draveno.homework.exam.view.proxy;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.ExamListAdapter;
import com.draveno.homework.exam.bean.ExamBean;
import com.draveno.homework.exam.view.activity.ExamDetailActivity;

import io.reactivex.Observable;

import java.util.List;

public abstract class ExamListViewProxy extends RxViewProxy implements BaseQuickAdapter.OnItemClickListener {
    private RxRefreshView mRefreshView;
    private ExamListAdapter mExamListAdapter;

    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        mExamListAdapter = new ExamListAdapter(null);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataTip(R.string.no_exam);
        mRefreshView.setAdapter(mExamListAdapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(getActivity()));
        // Each page request from the refresh view is passed straight to the subclass's getData
        // with the same page number.
        mRefreshView.setDataListner(new RxRefreshView.DataListner<ExamBean>() {
            @Override
            public Observable<List<ExamBean>> loadData(int p) {
                return getData(p);
            }

            @Override
            public void compelete(List<ExamBean> data) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
        mExamListAdapter.setOnItemClickListener(this);
    }

    /**
     * Subclasses return the exams for page p; this is the only source of rows.
     */
    public abstract Observable<List<ExamBean>> getData(int p);

    @Override
    public int getLayoutId() {
        return R.layout.view_homwork_exam_list;
    }

    public void initData() {
        if (mRefreshView != null) {
            // Does nothing if called before initView has created the refresh view.
            mRefreshView.initData();
        }
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mExamListAdapter == null) return;
        ExamBean examBean = mExamListAdapter.getItem(position);
        // The tapped row's exam id is forwarded to the detail screen.
        ExamDetailActivity.forward(getActivity(), examBean.getId());
    }
}
