/*
 * Connects TeacherHomeActivity's annotated fields and click methods to the views in its layout.
 * The constructor finds each required view under source and assigns it to the matching activity
 * field. It also hooks the follow button to toggleFollow and the student-count text to toMyStudent
 * through debouncing click listeners. unbind reverses all of this by clearing the fields and
 * detaching both listeners, and it may run only once.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draveno.main.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TeacherHomeActivity_ViewBinding implements Unbinder {
  private TeacherHomeActivity target;

  /**
   * Held so unbind can remove the student-count view's click listener.
   */
  private View view2427;

  /**
   * Held so unbind can remove the follow button's click listener.
   */
  private View view2428;

  @UiThread
  public TeacherHomeActivity_ViewBinding(TeacherHomeActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherHomeActivity_ViewBinding(final TeacherHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mImgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'mImgAvator'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    // A single lookup serves both the field and the click handler. The view is stored before its
    // listener is attached so unbind can detach it later.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'toggleFollow'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", TextView.class);
    view2428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFollow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_count, "field 'mStudyCount' and method 'toMyStudent'");
    target.mStudyCount = Utils.castView(view, R.id.tv_study_count, "field 'mStudyCount'", TextView.class);
    view2427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyStudent();
      }
    });
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherHomeActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvator = null;
    target.mTvName = null;
    target.mTvTag = null;
    target.mBtnFollow = null;
    target.mStudyCount = null;
    target.mIndicator = null;
    target.mViewPager = null;

    view2428.setOnClickListener(null);
    view2428 = null;
    view2427.setOnClickListener(null);
    view2427 = null;
  }
}
