/*
 * Binds SearchActivity's container, refresh view and cancel button from the source view, and
 * routes debounced clicks on btn_cancle to close(). unbind clears the three fields and the click
 * listener, and it may run only once.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.main.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind can clear the click listener set on the cancel button.
   */
  private View view7f0b0089;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mVpSeachContainer = Utils.findRequiredViewAsType(source, R.id.vp_seach_container, "field 'mVpSeachContainer'", ViewGroup.class);
    // RxRefreshView is checked as a raw class, so its element type is not verified at runtime.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshView'", RxRefreshView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mBtnCancle' and method 'close'");
    target.mBtnCancle = Utils.castView(view, R.id.btn_cancle, "field 'mBtnCancle'", TextView.class);
    view7f0b0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpSeachContainer = null;
    target.mRefreshView = null;
    target.mBtnCancle = null;

    view7f0b0089.setOnClickListener(null);
    view7f0b0089 = null;
  }
}
