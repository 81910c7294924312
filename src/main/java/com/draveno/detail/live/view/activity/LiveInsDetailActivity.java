package com.draveno.detail.live.view.activity;

import com.draveno.detail.R;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.inside.bean.LiveBean;

/**
 * 直播详情页
 */
public class LiveInsDetailActivity extends BaseInsDetailActivity<LiveBean> {

    @Override
    public void init() {
        super.init();
        setTabTitle(getString(R.string.live_detail));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ins_detail;
    }
}
