/*
 * Finds the student and teacher LinearLayouts of SelectStatusActivity and stores them in its
 * fields. unbind sets them to null and throws if called twice. No listeners are attached, so the
 * binding keeps no view references of its own.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.main.R;

public class SelectStatusActivity_ViewBinding implements Unbinder {
  private SelectStatusActivity target;

  @UiThread
  public SelectStatusActivity_ViewBinding(SelectStatusActivity target) {
    // Searches the decor view, so both ids must be present in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStatusActivity_ViewBinding(SelectStatusActivity target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing or the view is not a LinearLayout.
    target.selectStudent = Utils.findRequiredViewAsType(source, R.id.select_student, "field 'selectStudent'", LinearLayout.class);
    target.selectTeacher = Utils.findRequiredViewAsType(source, R.id.select_teacher, "field 'selectTeacher'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectStudent = null;
    target.selectTeacher = null;
  }
}
