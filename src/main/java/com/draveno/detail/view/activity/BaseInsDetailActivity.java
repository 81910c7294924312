/*
 * Generic detail screen: init reads the project, collects tab proxies from loadViewProxy, wires
 * them to the ViewPager and the tab indicator, then fills the header. Subclasses add tabs by
 * overriding loadViewProxy and getTitleArray together, keeping their order in step. The
 * introduction tab has this activity as its refresh listener, so loaded details come back through
 * refreshData(T), which replaces the stored project and updates the buy bar. A successful purchase
 * asks the introduction tab to load again, which closes that loop.
 */
package com.draveno.detail.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.business.buy.IBuyer;
import com.draveno.detail.business.buy.MoneyBuyer;
import com.draveno.detail.view.proxy.BaseInsViewProxy;
import com.draveno.detail.view.proxy.IntroduceViewProxy;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.ProjectBean;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 项目详情页：顶部区域、标签页（loadViewProxy 的代理，标题为 getTitleArray）和底部购买栏。
 * 项目从 extra "data" 读出，在 loadViewProxy 之前。
 */
public abstract class BaseInsDetailActivity<T extends ProjectBean> extends BaseActivity implements BaseInsViewProxy.RefreshListner<T> {
    @BindView(R2.id.vp_top_container)
    protected FrameLayout mVpTopContainer;
    @BindView(R2.id.indicator)
    protected MagicIndicator mIndicator;
    @BindView(R2.id.viewPager)
    protected ViewPager mViewPager;
    @BindView(R2.id.vp_bottom)
    protected View mVpBottom;
    @BindView(R2.id.btn_buy)
    protected TextView mBtnBuy;

    protected T mProjectBean;
    private IntroduceViewProxy<T> mIntroduceViewProxy;
    private MoneyBuyer mMoneyBuyer;

    @Override
    public void init() {
        mProjectBean = getIntent().getParcelableExtra("data");
        List<BaseViewProxy> viewProxyList = new ArrayList<>();
        loadViewProxy(viewProxyList);
        // Pages follow the list order, so the i-th title from getTitleArray must describe the i-th
        // proxy.
        new ViewProxyPageAdapter(getViewProxyMannger(), viewProxyList).attachViewPager(mViewPager);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new GreenNavigatorAdapter(getTitleArray(), this, mViewPager));
        mIndicator.setNavigator(navigator);
        // Binds the indicator to the pager's scrolling so the highlighted tab follows swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        if (mProjectBean != null) {
            setDataToUI(mProjectBean);
        }
    }

    /**
     * 子类在顶部区域显示项目
     */
    protected void setDataToUI(T bean) {
    }

    /**
     * 标签页，默认只有简介
     */
    @SuppressWarnings("unchecked")
    public void loadViewProxy(List<BaseViewProxy> viewProxyList) {
        // The runtime class of the intent's project tells the introduction tab which bean type to
        // parse details into; the unchecked cast holds because mProjectBean is a T.
        mIntroduceViewProxy = new IntroduceViewProxy<>((Class<T>) mProjectBean.getClass());
        mIntroduceViewProxy.setRefreshListner(this);
        mIntroduceViewProxy.putProjectId(mProjectBean.getId());
        viewProxyList.add(mIntroduceViewProxy);
    }

    public String[] getTitleArray() {
        return new String[]{getString(R.string.introduction)};
    }

    /**
     * 详情加载后
     */
    @Override
    public void refreshData(T bean) {
        // The loaded bean replaces the one from the intent, so the buy bar and later purchases use
        // the loaded details.
        mProjectBean = bean;
        checkWatchPermisson();
    }

    /**
     * 已购买才能学习；底部栏在已购买时显示“已购买”，否则可以购买
     */
    public boolean checkWatchPermisson() {
        // The button is disabled once the project is bought, so only unbought projects reach buy()
        // through it.
        boolean able = mProjectBean != null && mProjectBean.ifBuy();
        mVpBottom.setVisibility(View.VISIBLE);
        mBtnBuy.setEnabled(!able);
        // The label is chosen in order: the bought text first; then, when paytype is 1, detail_buy
        // filled with getHandlePrice; otherwise detail_take.
        mBtnBuy.setText(able ? getString(R.string.buyed) : mProjectBean.getPaytype() == 1
                ? getString(R.string.detail_buy, mProjectBean.getHandlePrice()) : getString(R.string.detail_take));
        return able;
    }

    @OnClick(R2.id.btn_buy)
    protected void buy() {
        // Returns for a missing or already bought project even if a click gets through.
        if (mProjectBean == null || mProjectBean.ifBuy()) {
            return;
        }
        // The buyer is created on the first purchase and reused for later ones, then cleared in
        // onDestroy.
        if (mMoneyBuyer == null) {
            mMoneyBuyer = new MoneyBuyer(this);
        }
        // The price is set before each buy because a reload may have replaced the project.
        mMoneyBuyer.setTotalPrice(mProjectBean.getNumberPrice());
        mMoneyBuyer.buy(Collections.singletonList(mProjectBean), new IBuyer.Listner() {
            @Override
            public void onSuccess() {
                // Reloads through the introduction tab, whose result reaches refreshData(T) and
                // updates the bar.
                refreshData();
            }

            @Override
            public void onError(int code) {
            }
        });
    }

    /**
     * 购买之后重新加载
     */
    public void refreshData() {
        // Null until loadViewProxy has run; getData asks the introduction tab to fetch the details
        // again.
        if (mIntroduceViewProxy != null) {
            mIntroduceViewProxy.getData();
        }
    }

    /**
     * 秒杀、拼团和分享裂变的视图：这些项目没有
     */
    protected void checkSeckillView(T bean) {
    }

    protected void checkGroupWorkView(T bean) {
    }

    protected void checkShareFission(T bean) {
    }

    @Override
    protected void onDestroy() {
        // The buyer exists only if buy was pressed, so clearing happens only then.
        if (mMoneyBuyer != null) {
            mMoneyBuyer.clear();
        }
        super.onDestroy();
    }
}
