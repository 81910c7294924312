/*
 * Wires the user-center screen's views to the fields and click handlers of a
 * HomeUserCenterViewProxy using the ButterKnife library. The constructor looks up each view in the
 * source hierarchy, stores views on the proxy and attaches debouncing click listeners that call
 * the proxy's navigation methods. Views that carry a listener are also kept in this object's own
 * fields. That is what lets unbind later detach each listener and null every reference, so it must
 * run at most once, after the constructor.
 */
package com.draveno.main.view.proxy.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draveno.inside.widet.linear.PoolLinearListView;
import com.draveno.main.R;

/**
 * Keeps the proxy plus every view that received a click listener; views bound only as proxy fields
 * are not kept here, because unbind reaches them through the proxy.
 */
public class HomeUserCenterViewProxy_ViewBinding implements Unbinder {
  private HomeUserCenterViewProxy target;

  private View viewTeacherTag;

  private View viewBtn1;

  private View viewBtn2;

  private View viewBtn3;

  private View viewBtn4;

  private View viewVpOrderContainer;

  private View viewBtnWaitPay;

  private View viewBtnOrderPayed;

  private View viewBtnCancled;

  private View viewVpUser;

  /**
   * Must run on the UI thread. Any missing or wrongly typed view throws before the later bindings
   * run, so the proxy is never left partly usable without an error.
   */
  @UiThread
  public HomeUserCenterViewProxy_ViewBinding(final HomeUserCenterViewProxy target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // the given class; the quoted text names the field in that message.
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mImgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'mImgAvator'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PoolLinearListView.class);
    target.mTvFollowLecturers = Utils.findRequiredViewAsType(source, R.id.tv_follow_lecturers, "field 'mTvFollowLecturers'", TextView.class);
    // v_teacher_tag is both a proxy field and a click target, so it is found once as a plain View,
    // cast for the field and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.v_teacher_tag, "field 'mVTeacherTag' and method 'toLectureHome'");
    target.mVTeacherTag = Utils.castView(view, R.id.v_teacher_tag, "field 'mVTeacherTag'", TextView.class);
    viewTeacherTag = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so toLectureHome is not launched twice by a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLectureHome();
      }
    });
    target.mReclyViewTest = Utils.findRequiredViewAsType(source, R.id.reclyView_test, "field 'mReclyViewTest'", RecyclerView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_Integral, "field 'mTvIntegral'", TextView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mIconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'mIconVip'", ImageView.class);
    target.mPointWaitPay = Utils.findRequiredViewAsType(source, R.id.point_wait_pay, "field 'mPointWaitPay'", TextView.class);
    // btn_1 to btn_4 are only click targets, so no proxy field is set for them; each is still kept
    // so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'toFollow'");
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'toMyCode'");
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'toMyCoupon'");
    viewBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4, "method 'toMyBlance'");
    viewBtn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyBlance();
      }
    });
    // The four order entries map to order positions 0 to 3: the container opens position 0,
    // wait-pay 1, paid 2 and cancelled 3.
    view = Utils.findRequiredView(source, R.id.vp_order_container, "method 'toOrderPosition0'");
    viewVpOrderContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderPosition0();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wait_pay, "method 'toOrderPosition1'");
    viewBtnWaitPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderPosition1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_payed, "method 'toOrderPosition2'");
    viewBtnOrderPayed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderPosition2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancled, "method 'toOrderPosition3'");
    viewBtnCancled = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrderPosition3();
      }
    });
    view = Utils.findRequiredView(source, R.id.vp_user, "method 'toEditUserMessage'");
    viewVpUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEditUserMessage();
      }
    });
  }

  /**
   * Clears the proxy's view fields, then detaches every listener this constructor attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeUserCenterViewProxy target = this.target;
    // A second unbind finds target already null and throws, so clearing happens exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest means a repeated call fails at the check instead of touching
    // views that are already null.
    this.target = null;

    target.mImgBg = null;
    target.mImgAvator = null;
    target.mTvName = null;
    target.mTvId = null;
    target.mListView = null;
    target.mTvFollowLecturers = null;
    target.mVTeacherTag = null;
    target.mReclyViewTest = null;
    target.mTvIntegral = null;
    target.mTvCoupon = null;
    target.mTvBalance = null;
    target.mIconVip = null;
    target.mPointWaitPay = null;

    // Each listener captures the proxy; detaching it stops taps from reaching the proxy after
    // unbind and drops the view's reference to it.
    viewTeacherTag.setOnClickListener(null);
    viewTeacherTag = null;
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewBtn3.setOnClickListener(null);
    viewBtn3 = null;
    viewBtn4.setOnClickListener(null);
    viewBtn4 = null;
    viewVpOrderContainer.setOnClickListener(null);
    viewVpOrderContainer = null;
    viewBtnWaitPay.setOnClickListener(null);
    viewBtnWaitPay = null;
    viewBtnOrderPayed.setOnClickListener(null);
    viewBtnOrderPayed = null;
    viewBtnCancled.setOnClickListener(null);
    viewBtnCancled = null;
    viewVpUser.setOnClickListener(null);
    viewVpUser = null;
  }
}
