/*
 * Binds the refreshView entry of the layout to TeacherProjectListProxy.mRefreshView, throwing if
 * that view is missing or of another type. unbind clears the field once, and a second call throws.
 */
package com.draveno.main.view.proxy.project;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.detail.R;

public class TeacherProjectListProxy_ViewBinding implements Unbinder {
  private TeacherProjectListProxy target;

  @UiThread
  public TeacherProjectListProxy_ViewBinding(TeacherProjectListProxy target, View source) {
    this.target = target;

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshView'", RxRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherProjectListProxy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
  }
}
