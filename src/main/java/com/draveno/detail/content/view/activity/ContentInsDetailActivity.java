/*
 * Shows the detail screen for a ContentBean on top of the shared detail activity. It adds a
 * cropped thumbnail to the top container and registers an introduction proxy and an
 * evaluation-list proxy as the two tabs. It also shows or hides a try-learn button according to
 * the watch permission. When the introduction proxy reloads, refreshData(ContentBean) passes the
 * new bean to the thumbnail, the promotion checks and the evaluation list, stores it as
 * mProjectBean, and then reruns the permission check.
 */
package com.draveno.detail.content.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.content.view.proxy.ContentIntroduceViewProxy;
import com.draveno.detail.evaluate.view.proxy.EvaluateListViewProxy;
import com.draveno.detail.view.activity.BaseInsDetailActivity;
import com.draveno.detail.view.proxy.BaseInsViewProxy;
import com.draveno.inside.bean.ContentBean;

import java.util.List;

/**
 * 知识付费详情页
 */

public class ContentInsDetailActivity extends BaseInsDetailActivity<ContentBean> implements BaseInsViewProxy.RefreshListner<ContentBean> {


    @BindView(R2.id.btn_try_learn)
    protected View mBtnTryLearn;

    private ImageView mImgThumb;
    private ContentIntroduceViewProxy mContentIntroduceViewProxy;
    private EvaluateListViewProxy mEvaluateListViewProxy;


    @Override
    public void init() {
        super.init();
        setTabTitle(getString(R.string.content_detail));
    }

    @Override
    protected void setDataToUI(ContentBean bean) {
        super.setDataToUI(bean);
        // The thumbnail view has to exist before display is called, so it is created here on first
        // use.
        initThumb();
        ImgLoader.display(this, bean.getThumb(), mImgThumb);
    }

    private void initThumb() {
        // The null guard keeps this idempotent; without it, every setDataToUI call would stack
        // another ImageView into mVpTopContainer.
        if (mImgThumb == null) {
            mImgThumb = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mVpTopContainer.addView(mImgThumb, params);
        }
    }


    @OnClick(R2.id.btn_try_learn)
    protected void tryToLearn() {
        // Clicks that arrive before the bean is loaded are ignored.
        if (mProjectBean == null) {
            return;
        }
        ContentDetailActivity.forwardByTrip(this, mProjectBean, mProjectBean.getTrialval());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_content_ins_detail;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean checkWatchPermisson() {
        boolean able = super.checkWatchPermisson();
        if (able) {
            // With permission, the bottom bar is shown and the try-learn button is hidden.
            mVpBottom.setVisibility(View.VISIBLE);
            mBtnTryLearn.setVisibility(View.GONE);
        } else {
            // This reads mProjectBean without a null check, so it must be set before the check
            // runs. With trial type 0 the button keeps whatever visibility it already had.
            if (mProjectBean.getTrialtype() != 0) {
                mBtnTryLearn.setVisibility(View.VISIBLE);
            }
        }
        return able;
    }



    @Override
    public void refreshData() {
        super.refreshData();
        // The proxy stays null until loadViewProxy has run.
        if (mContentIntroduceViewProxy != null) {
            mContentIntroduceViewProxy.getData();
        }
    }


    //加载管理的子view代理类
    @Override
    public void loadViewProxy(List<BaseViewProxy> viewProxyList) {
        mContentIntroduceViewProxy = new ContentIntroduceViewProxy();
        mContentIntroduceViewProxy.setRefreshListner(this);
        mEvaluateListViewProxy = new EvaluateListViewProxy();
        // The project id reaches the proxies only if the bean is already known when they are
        // created.
        if (mProjectBean != null) {
            mContentIntroduceViewProxy.putProjectId(mProjectBean.getId());
            mEvaluateListViewProxy.putArgs("id", mProjectBean.getId());
        }
        // Adding order must match getTitleArray: introduction first, then evaluation.
        viewProxyList.add(mContentIntroduceViewProxy);
        viewProxyList.add(mEvaluateListViewProxy);
    }

    @Override
    public String[] getTitleArray() {
        return new String[]{getString(R.string.introduction), getString(R.string.evaluation)};
    }

    @Override
    public void refreshData(ContentBean bean) {
        ImgLoader.display(this, bean.getThumb(), mImgThumb);
        checkSeckillView(bean);
        checkGroupWorkView(bean);
        checkShareFission(bean);
        if (mEvaluateListViewProxy != null) {
            mEvaluateListViewProxy.setTotalData(bean.getStar());
            mEvaluateListViewProxy.setProjectBean(bean);
        }
        // The bean is stored before checkWatchPermisson because that check reads the trial type
        // from mProjectBean.
        mProjectBean = bean;
        checkWatchPermisson();
    }
}
