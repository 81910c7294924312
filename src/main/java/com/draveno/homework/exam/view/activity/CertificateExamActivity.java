/*
 * Lists the learner's certificates in a paged pull-to-refresh list. The refresh view asks ExamAPI
 * for each page and feeds the rows to an inline adapter that shows the title and picture. A tap
 * opens the certificate picture in CertificateDetailActivity.
 */
package com.draveno.homework.exam.view.activity;

import androidx.annotation.NonNull;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.homework.R;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.CertificateBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的证书: the certificates earned in exams; one opens full size.
 */
public class CertificateExamActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_refresh;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // Returns false; init looks up its views with findViewById instead.
        return false;
    }

    @Override
    public void init() {
        setTabTitle("我的证书");
        // Created with no data and handed to the refresh view below.
        BaseRecyclerAdapter<CertificateBean, BaseReclyViewHolder> adapter = new BaseRecyclerAdapter<CertificateBean, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_recly_certificate;
            }

            @Override
            protected void convert(@NonNull BaseReclyViewHolder holder, CertificateBean item) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setImageUrl(item.getThumb(), R.id.img_thumb);
            }
        };
        // Only the thumb URL is passed on, so the detail screen gets just the picture.
        adapter.setOnItemClickListener((a, view, position) ->
                CertificateDetailActivity.forward(this, adapter.getItem(position).getThumb()));
        RxRefreshView<CertificateBean> refreshView = findViewById(R.id.refreshView);
        refreshView.setNoDataTip("暂无证书");
        refreshView.setAdapter(adapter);
        refreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this));
        refreshView.setDataListner(new RxRefreshView.DataListner<CertificateBean>() {
            // p is the page number the refresh view asks for, passed straight to the certificate
            // request.
            @Override
            public Observable<List<CertificateBean>> loadData(int p) {
                return ExamAPI.getCertificateList(p);
            }

            @Override
            public void compelete(List<CertificateBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        // Called last, once the adapter, the layout setting and the listener are in place, to load
        // the first page.
        refreshView.initData();
    }
}
