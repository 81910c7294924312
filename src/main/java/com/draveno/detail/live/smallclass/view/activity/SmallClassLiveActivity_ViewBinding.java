/*
 * Binds views from SmallClassLiveActivity's layout to its fields and wires two click handlers, in
 * the ButterKnife Unbinder style. The constructor looks up each required view by id and stores it
 * on the target. unbind() clears those fields and detaches both listeners, and it can run only
 * once.
 */
package com.draveno.detail.live.smallclass.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.CheckImageView;
import com.draveno.detail.R;

public class SmallClassLiveActivity_ViewBinding implements Unbinder {
	private SmallClassLiveActivity target;

	/**
	 * The click views are kept here, not only on the target, because the exit button has no target
	 * field and unbind still has to detach its listener.
	 */
	private View btnTeachingHomeworkView;
	private View btnTeachingExitView;

	@UiThread
	public SmallClassLiveActivity_ViewBinding(SmallClassLiveActivity target) {
		// Binds against the window's decor view, so every id is searched across the activity's
		// whole view hierarchy.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SmallClassLiveActivity_ViewBinding(final SmallClassLiveActivity target, View source) {
		this.target = target;

		// findRequiredView throws if the id is absent from source; the quoted text names the field
		// and method in that error.
		target.mVHomeworkTip = Utils.findRequiredView(source, R.id.v_homework_tip, "field 'mVHomeworkTip'");
		View view;
		view = Utils.findRequiredView(source, R.id.btn_teaching_homework, "field 'mBtnTeachingHomework' and method 'openTeachingHomeWork'");
		// castView checks that the found view is an ImageView and throws a descriptive exception
		// otherwise.
		target.mBtnTeachingHomework = Utils.castView(view, R.id.btn_teaching_homework, "field 'mBtnTeachingHomework'", ImageView.class);
		btnTeachingHomeworkView = view;
		// The debouncing listener ignores further clicks until the current one has been handled,
		// so rapid taps do not open homework twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.openTeachingHomeWork();
			}
		});
		target.mVpWhiteBroad = Utils.findRequiredViewAsType(source, R.id.vp_white_broad, "field 'mVpWhiteBroad'", FrameLayout.class);
		target.mVpLivePanner = Utils.findRequiredViewAsType(source, R.id.vp_live_panner, "field 'mVpLivePanner'", FrameLayout.class);
		target.mVpBigContainer = Utils.findRequiredViewAsType(source, R.id.vp_big_container, "field 'mVpBigContainer'", FrameLayout.class);
		target.mBtnExpand = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'mBtnExpand'", CheckImageView.class);
		// The exit button is looked up only for its click handler; no field on the target receives
		// it.
		view = Utils.findRequiredView(source, R.id.btn_teaching_exit, "method 'clickExit'");
		btnTeachingExitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickExit();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SmallClassLiveActivity target = this.target;
		// Nulling target first makes a second unbind call fail here instead of touching views that
		// are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mVHomeworkTip = null;
		target.mBtnTeachingHomework = null;
		target.mVpWhiteBroad = null;
		target.mVpLivePanner = null;
		target.mVpBigContainer = null;
		target.mBtnExpand = null;

		// Removing the listeners drops the anonymous listeners, which reference the activity, from
		// the views.
		btnTeachingHomeworkView.setOnClickListener(null);
		btnTeachingHomeworkView = null;
		btnTeachingExitView.setOnClickListener(null);
		btnTeachingExitView = null;
	}
}
