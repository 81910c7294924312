/*
 * Extends the base login bindings with the phone field, the password field and the forgot-password
 * link of a PasswordLoginProxy. The constructor binds the base views first, then attaches a
 * TextWatcher to each field and a click listener to the link. The watchers forward only
 * onTextChanged to the proxy's watch methods. unbind removes this class's listeners and then calls
 * the base unbind.
 */
package com.draveno.main.view.proxy.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.main.R;

public class PasswordLoginProxy_ViewBinding extends BaseLoginProxy_ViewBinding {
  /**
   * Kept separately from the base class's own target field, so each level clears and checks its
   * own reference.
   */
  private PasswordLoginProxy target;

  private View tvPhoneView;

  private TextWatcher tvPhoneTextWatcher;

  private View tvPwdView;

  private TextWatcher tvPwdTextWatcher;

  private View btnForgetPwdView;

  @UiThread
  public PasswordLoginProxy_ViewBinding(final PasswordLoginProxy target, View source) {
    // Base bindings run first, so the login button and check box are set before the proxy's own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'watchPhoneTextChange'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", EditText.class);
    tvPhoneView = view;
    // Only onTextChanged reaches the proxy; the other two callbacks are required by TextWatcher
    // and do nothing.
    tvPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchPhoneTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(tvPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_pwd, "field 'mTvPwd' and method 'watchPwdTextChange'");
    target.mTvPwd = Utils.castView(view, R.id.tv_pwd, "field 'mTvPwd'", EditText.class);
    tvPwdView = view;
    tvPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchPwdTextChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(tvPwdTextWatcher);
    // The link is both the mBtnForgetPwd field and the click target, and is kept so its listener
    // can be removed.
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "field 'mBtnForgetPwd' and method 'forgetPwd'");
    target.mBtnForgetPwd = Utils.castView(view, R.id.btn_forget_pwd, "field 'mBtnForgetPwd'", TextView.class);
    btnForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordLoginProxy target = this.target;
    // A second unbind throws here, before the base check runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvPwd = null;
    target.mBtnForgetPwd = null;

    ((TextView) tvPhoneView).removeTextChangedListener(tvPhoneTextWatcher);
    // The same watcher instance that was added must be passed to removeTextChangedListener; a new
    // one would leave the original attached.
    tvPhoneTextWatcher = null;
    tvPhoneView = null;
    ((TextView) tvPwdView).removeTextChangedListener(tvPwdTextWatcher);
    tvPwdTextWatcher = null;
    tvPwdView = null;
    btnForgetPwdView.setOnClickListener(null);
    btnForgetPwdView = null;

    // Base bindings are cleared last, undoing the constructor's order.
    super.unbind();
  }
}
