/*
 * Binds the login button, check box and agreement text of a BaseLoginProxy. The login button's
 * debouncing click listener calls login. unbind nulls those fields and detaches the listener.
 * Subclass bindings call this constructor first and call unbind last.
 */
package com.draveno.main.view.proxy.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.CheckImageView;
import com.draveno.main.R;

public class BaseLoginProxy_ViewBinding implements Unbinder {
  private BaseLoginProxy target;

  private View btnLoginView;

  @UiThread
  public BaseLoginProxy_ViewBinding(final BaseLoginProxy target, View source) {
    this.target = target;

    View view;
    // btn_login is both the mBtnLogin field and the click target, so it is found once, cast to
    // Button and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.mImgCheckTip = Utils.findRequiredViewAsType(source, R.id.img_check_tip, "field 'mImgCheckTip'", CheckImageView.class);
    target.mBtnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'mBtnTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLoginProxy target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLogin = null;
    target.mImgCheckTip = null;
    target.mBtnTip = null;

    // Removing the listener stops login from being reached through the button after unbind.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
