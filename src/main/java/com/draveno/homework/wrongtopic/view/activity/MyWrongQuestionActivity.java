package com.draveno.homework.wrongtopic.view.activity;

import androidx.annotation.NonNull;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.homework.R;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 错题集: the questions put into the wrong book; one opens its detail. The list is read again
 * each time the screen comes back.
 */
public class MyWrongQuestionActivity extends BaseActivity {
    private RxRefreshView<WrongQuestionBean> mRefreshView;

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
        setTabTitle("错题集");
        BaseRecyclerAdapter<WrongQuestionBean, BaseReclyViewHolder> adapter = new BaseRecyclerAdapter<WrongQuestionBean, BaseReclyViewHolder>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_recly_question_bank;
            }

            @Override
            protected void convert(@NonNull BaseReclyViewHolder holder, WrongQuestionBean item) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_lesson, item.getStatus() == 1 ? "已掌握" : "未掌握");
            }
        };
        adapter.setOnItemClickListener((a, view, position) ->
                NormalWrongDeatailActivity.forward(this, adapter.getItem(position).getId()));
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataTip("暂无错题");
        mRefreshView.setAdapter(adapter);
        mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this));
        mRefreshView.setDataListner(new RxRefreshView.DataListner<WrongQuestionBean>() {
            @Override
            public Observable<List<WrongQuestionBean>> loadData(int p) {
                return WrongQuestionAPI.getWrongList(p);
            }

            @Override
            public void compelete(List<WrongQuestionBean> data) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRefreshView.initData();
    }
}
