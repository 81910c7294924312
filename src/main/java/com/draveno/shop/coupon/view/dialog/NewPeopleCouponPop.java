/*
 * Centred XPopup dialog. The caller passes the coupon list through setData, then onCreate inflates
 * one row per coupon into the container and wires the close button to dismiss. setData must be
 * called before the popup is created, since the rows are built only once, in onCreate.
 */
package com.draveno.shop.coupon.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draveno.main.R;
import com.draveno.shop.coupon.bean.CouponBean;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * Shows the welcome coupons a new user was given, one row each with its name and value.
 */
public class NewPeopleCouponPop extends CenterPopupView {
    private List<CouponBean> mList;

    public NewPeopleCouponPop(@NonNull Context context) {
        super(context);
    }

    public void setData(List<CouponBean> list) {
        mList = list;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.main_pop_coupon;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout container = findViewById(R.id.coupon_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows follow the list's order; an empty list adds no rows and leaves only the close
        // button.
        for (CouponBean bean : mList) {
            // Inflating with attachToRoot set to false only borrows the container's layout params,
            // so each row is attached explicitly with addView below.
            View row = inflater.inflate(R.layout.main_item_coupon, container, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(bean.getName());
            ((TextView) row.findViewById(R.id.tv_money)).setText(getContext().getString(R.string.coupon_money, bean.getMoney()));
            container.addView(row);
        }
        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
