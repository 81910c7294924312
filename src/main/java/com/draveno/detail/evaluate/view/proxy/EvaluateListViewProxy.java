package com.draveno.detail.evaluate.view.proxy;

import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.draveno.inside.bean.ProjectBean;

/**
 * 评价页：项目的总评分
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
        notifyDataChanged();
    }

    public void setTotalData(String total) {
        mTotal = total;
        if (isInit()) {
            notifyDataChanged();
        }
    }

    public void setProjectBean(ProjectBean projectBean) {
        mProjectBean = projectBean;
    }

    @Override
    public void notifyDataChanged() {
        ((TextView) findViewById(R.id.tv_total)).setText(getString(R.string.evaluate_total, mTotal == null ? "0" : mTotal));
    }
}
