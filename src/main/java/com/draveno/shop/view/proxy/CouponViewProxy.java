/*
 * Detail tip listing the project's coupon titles; initView and each notifyDataChanged rebuild the
 * text from the inherited mProjectBean.
 */
package com.draveno.shop.view.proxy;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.detail.R;
import com.draveno.detail.view.proxy.DialogViewProxy;

/**
 * 项目可用的优惠券
 */
public class CouponViewProxy extends DialogViewProxy {
    @Override
    public int getLayoutId() {
        return R.layout.view_detail_tip;
    }

    @Override
    protected void initView(ViewGroup parent) {
        notifyDataChanged();
    }

    /**
     * Titles are joined by two spaces, so titles A and B give "A  B".
     */
    @Override
    public void notifyDataChanged() {
        ((TextView) findViewById(R.id.tv_tip)).setText(getString(R.string.detail_coupon, TextUtils.join("  ", mProjectBean.getCouponTitle())));
    }
}
