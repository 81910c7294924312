/*
 * Butter Knife binding for the practice screen. The constructor finds each required view in the
 * source, assigns it to the activity's fields and routes the collect, wrong-book and answer-card
 * clicks to the activity's handlers through debouncing listeners. `unbind` reverses this by
 * nulling the fields, detaching the listeners and dropping the target. It must be called at most
 * once after construction, because a second call throws `IllegalStateException`.
 */
package com.draveno.homework.exam.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.DrawableTextView;
import com.draveno.homework.R;

public class BrushQuestionActivity_ViewBinding implements Unbinder {
  private BrushQuestionActivity target;

  /**
   * Keeps the clickable views so `unbind` can detach their listeners after the activity's fields
   * are cleared.
   */
  private View btnCollectView;

  private View btnAddWrongView;

  private View btnQuestionNumView;

  @UiThread
  public BrushQuestionActivity_ViewBinding(BrushQuestionActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrushQuestionActivity_ViewBinding(final BrushQuestionActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is missing; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'mBtnCollect' and method 'judgeCollect'");
    // `castView` checks that the found view is a `DrawableTextView`; a mismatch fails here rather
    // than later in the activity.
    target.mBtnCollect = Utils.castView(view, R.id.btn_collect, "field 'mBtnCollect'", DrawableTextView.class);
    btnCollectView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap triggers
    // one server request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.judgeCollect();
      }
    });
    target.mTvRightCount = Utils.findRequiredViewAsType(source, R.id.tv_right_count, "field 'mTvRightCount'", DrawableTextView.class);
    target.mTvErrorCount = Utils.findRequiredViewAsType(source, R.id.tv_error_count, "field 'mTvErrorCount'", DrawableTextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mVpQuestionContainer = Utils.findRequiredViewAsType(source, R.id.vp_question_container, "field 'mVpQuestionContainer'", ViewGroup.class);
    target.mTvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'mTvCurrentNum'", DrawableTextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_wrong, "field 'mBtnAddWrong' and method 'judgeAddWrong'");
    target.mBtnAddWrong = Utils.castView(view, R.id.btn_add_wrong, "field 'mBtnAddWrong'", TextView.class);
    btnAddWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.judgeAddWrong();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_question_num, "field 'mBtnQuestionNum' and method 'openQuestionWindow'");
    target.mBtnQuestionNum = Utils.castView(view, R.id.btn_question_num, "field 'mBtnQuestionNum'", ViewGroup.class);
    btnQuestionNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openQuestionWindow();
      }
    });
    target.mVpBottomTools = Utils.findRequiredViewAsType(source, R.id.vp_bottom_tools, "field 'mVpBottomTools'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushQuestionActivity target = this.target;
    // Guards against a double unbind; the target is cleared first so a repeated call fails
    // immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCollect = null;
    target.mTvRightCount = null;
    target.mTvErrorCount = null;
    target.mContainer = null;
    target.mVpQuestionContainer = null;
    target.mTvCurrentNum = null;
    target.mTvTotalNum = null;
    target.mBtnAddWrong = null;
    target.mBtnQuestionNum = null;
    target.mVpBottomTools = null;

    // Detaching the listeners stops stray clicks from reaching an activity whose fields are
    // already null.
    btnCollectView.setOnClickListener(null);
    btnCollectView = null;
    btnAddWrongView.setOnClickListener(null);
    btnAddWrongView = null;
    btnQuestionNumView.setOnClickListener(null);
    btnQuestionNumView = null;
  }
}
