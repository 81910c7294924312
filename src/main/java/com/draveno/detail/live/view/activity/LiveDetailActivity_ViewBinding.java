/*
 * Fills LiveDetailActivity.stopLiveButton from the stop_live_button view. The one-argument
 * constructor searches the window's decor view. findRequiredViewAsType fails if that view is
 * missing or is not a Button. unbind nulls the field and can run only once, and a second call
 * throws IllegalStateException.
 */
package com.draveno.detail.live.view.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draveno.detail.R;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  private LiveDetailActivity target;

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target, View source) {
    this.target = target;

    target.stopLiveButton = Utils.findRequiredViewAsType(source, R.id.stop_live_button, "field 'stopLiveButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stopLiveButton = null;
  }
}
