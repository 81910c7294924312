/*
 * Tab that lists a package's projects in a pooled linear list; the list arrives through the
 * NotifyViewProxy base as mData, and each change is handed to the adapter.
 */
package com.draveno.detail.packge.view.proxy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.draveno.detail.R;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.detail.packge.adapter.PackgeProjectAdapter;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.view.NotifyViewProxy;
import com.draveno.inside.widet.linear.PoolLinearListView;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;

import java.util.List;

/**
 * 套餐包含的项目，点一项打开它的详情
 */
public class PackgeProjectViewProxy extends NotifyViewProxy<List<ProjectBean>> {
    private PackgeProjectAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_packge_project;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        // The adapter starts with whatever mData holds when the view is built; notifyDataChanged
        // swaps in later lists.
        mAdapter = new PackgeProjectAdapter(mData);
        mAdapter.setOnItemClickListener(new ViewGroupLayoutBaseAdapter.OnItemClickListener<ProjectBean>() {
            @Override
            public void onItemClicked(ViewGroupLayoutBaseAdapter<ProjectBean> adapter, View view, ProjectBean item, int position) {
                // Opens the clicked project's own detail screen by passing a fresh Intent and the
                // item to IntentInsHelper.
                IntentInsHelper.forward(getActivity(), new Intent(), item);
            }
        });
        ((PoolLinearListView) findViewById(R.id.listView)).setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChanged() {
        // Replaces the adapter's list with the current mData rather than merging the two.
        mAdapter.setData(mData);
    }
}
