/*
 * Detail page for a live course, built on the shared detail activity. Once the base permission
 * check passes, the bottom button is enabled and reads "enter". Pressing it for a bought course
 * routes to the pre-live screen.
 */
package com.draveno.detail.live.view.activity;

import android.os.Bundle;

import com.draveno.common.utils.RouteUtil;
import com.draveno.detail.R;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.inside.bean.LiveBean;
import com.draveno.inside.bean.TeacherProjectBean;

/**
 * 直播详情页；买到的直播从底部按钮进入直播间（经过进入前的检查）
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

    @Override
    public boolean checkWatchPermisson() {
        boolean able = super.checkWatchPermisson();
        if (able) {
            mBtnBuy.setEnabled(true);
            mBtnBuy.setText(R.string.live_enter);
        }
        return able;
    }

    @Override
    protected void buy() {
        // Falls back to the base purchase flow when the course is not loaded, not bought or has no
        // lecturer.
        if (mProjectBean == null || !mProjectBean.ifBuy() || mProjectBean.getLecturerBean() == null) {
            super.buy();
            return;
        }
        TeacherProjectBean lesson = new TeacherProjectBean();
        lesson.setId(mProjectBean.getId());
        // The course id fills both the id and the course id of the lesson sent under "bean".
        lesson.setCourseid(mProjectBean.getId());
        lesson.setUid(mProjectBean.getLecturerBean().getId());
        lesson.setName(mProjectBean.getTitle());
        lesson.setThumb(mProjectBean.getThumb());
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", lesson);
        RouteUtil.forwardPreLive(bundle);
    }
}
