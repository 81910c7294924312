/*
 * Butter Knife binding for the detail header proxy: the constructor resolves eleven required views
 * (title texts, price, study count, introduction, and the lecturer, VIP, coupon and group work
 * user containers) into the proxy's fields, and unbind sets them all to null once.
 */
package com.draveno.detail.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.detail.R;

public class BaseInsViewProxy_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the binding as cleared.
   */
  private BaseInsViewProxy target;

  @UiThread
  public BaseInsViewProxy_ViewBinding(BaseInsViewProxy target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, naming
    // the quoted field in the message, so a layout that lacks any of these ids fails at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvFirstTitle = Utils.findRequiredViewAsType(source, R.id.tv_first_title, "field 'mTvFirstTitle'", TextView.class);
    target.mTvCenterTag = Utils.findRequiredViewAsType(source, R.id.tv_centerTag, "field 'mTvCenterTag'", TextView.class);
    target.mTvStudyCount = Utils.findRequiredViewAsType(source, R.id.tv_study_count, "field 'mTvStudyCount'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_Price, "field 'mTvPrice'", TextView.class);
    target.mTvProjectIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_projectIntroduce, "field 'mTvProjectIntroduce'", TextView.class);
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewGroup.class);
    target.mVpLectuerContainer = Utils.findRequiredViewAsType(source, R.id.vp_lectuer_container, "field 'mVpLectuerContainer'", ViewGroup.class);
    target.mVipContainer = Utils.findRequiredViewAsType(source, R.id.vip_container, "field 'mVipContainer'", FrameLayout.class);
    target.mCouponContainer = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'mCouponContainer'", ViewGroup.class);
    target.mGroupWorkUserContainer = Utils.findRequiredViewAsType(source, R.id.group_work_user_container, "field 'mGroupWorkUserContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseInsViewProxy target = this.target;
    // This guard makes unbind one-shot: a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released even if the proxy is kept.
    target.mTvTitle = null;
    target.mTvFirstTitle = null;
    target.mTvCenterTag = null;
    target.mTvStudyCount = null;
    target.mTvPrice = null;
    target.mTvProjectIntroduce = null;
    target.mVpContainer = null;
    target.mVpLectuerContainer = null;
    target.mVipContainer = null;
    target.mCouponContainer = null;
    target.mGroupWorkUserContainer = null;
  }
}
