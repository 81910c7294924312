/*
 * Shows a project's review total and the reviews fetched for the "id" argument. initView writes
 * the total at once, then requests the review list bound to the view's destroy event and adds one
 * inflated TextView per review. setTotalData may arrive before or after the view exists. If it
 * comes before, the value waits in mTotal until initView shows it.
 */
package com.draveno.detail.evaluate.view.proxy;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.R;
import com.draveno.detail.api.DetailApi;
import com.draveno.inside.bean.ProjectBean;

import java.util.List;

/**
 * 评价页：项目（参数 "id"）的总评分和每条评价
 */
public class EvaluateListViewProxy extends RxViewProxy {
    private String mTotal;
    private ProjectBean mProjectBean;

    @Override
    public int getLayoutId() {
        return R.layout.view_evaluate_list;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        // Shows "0" when no total has been set yet.
        notifyDataChanged();
        // Bound to destroy, so a response arriving after the view is gone is not delivered.
        DetailApi.getEvaluateList((String) getArgMap().get("id")).compose(this.<List<JSONObject>>bindUntilOnDestoryEvent())
                .subscribe(new DefaultObserver<List<JSONObject>>() {
                    @Override
                    public void onNext(List<JSONObject> list) {
                        ViewGroup listView = findViewById(R.id.listView);
                        for (JSONObject evaluate : list) {
                            // Inflated against the list for layout params but not attached; it is
                            // added only after its text is set.
                            TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_evaluate, listView, false);
                            item.setText(getString(R.string.evaluate_item, evaluate.getString("userNiceName"), evaluate.getString("content")));
                            listView.addView(item);
                        }
                    }
                });
    }

    public void setTotalData(String total) {
        mTotal = total;
        // Before init the views don't exist, so only the field is stored.
        if (isInit()) {
            notifyDataChanged();
        }
    }

    public void setProjectBean(ProjectBean projectBean) {
        mProjectBean = projectBean;
    }

    /**
     * A null total is shown as "0", for example when setTotalData has not been called.
     */
    @Override
    public void notifyDataChanged() {
        ((TextView) findViewById(R.id.tv_total)).setText(getString(R.string.evaluate_total, mTotal == null ? "0" : mTotal));
    }
}
