/*
 * Binds HomeProjectCenterViewProxy's indicator, pager and search container fields to views found
 * by id in the given source view, and unbind releases them again. Each lookup fails with an
 * exception if the view is absent or of another class, and the field name string is used in that
 * error.
 */
package com.draveno.main.view.proxy.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.main.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeProjectCenterViewProxy_ViewBinding implements Unbinder {
  private HomeProjectCenterViewProxy target;

  @UiThread
  public HomeProjectCenterViewProxy_ViewBinding(HomeProjectCenterViewProxy target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.vpSeachContainer = Utils.findRequiredViewAsType(source, R.id.vp_seach_container, "field 'vpSeachContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeProjectCenterViewProxy target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so a repeated call fails at
    // the check above.
    this.target = null;

    target.mIndicator = null;
    target.mViewPager = null;
    target.vpSeachContainer = null;
  }
}
