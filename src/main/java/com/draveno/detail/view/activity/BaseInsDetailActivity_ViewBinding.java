/*
 * Butter Knife binding for the detail activity: the constructor looks up each required view by id,
 * assigns the activity's fields, and routes debounced clicks on the buy button to buy(); unbind
 * undoes this once.
 */
package com.draveno.detail.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.detail.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseInsDetailActivity_ViewBinding implements Unbinder {
  private BaseInsDetailActivity target;

  private View btnBuyView;

  @UiThread
  public BaseInsDetailActivity_ViewBinding(final BaseInsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mVpTopContainer = Utils.findRequiredViewAsType(source, R.id.vp_top_container, "field 'mVpTopContainer'", FrameLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mVpBottom = Utils.findRequiredView(source, R.id.vp_bottom, "field 'mVpBottom'");
    // The buy view is looked up once, then cast for the field and kept in btnBuyView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'buy'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", TextView.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseInsDetailActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpTopContainer = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mVpBottom = null;
    target.mBtnBuy = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
