/*
 * Wires a RegisterActivity to its views. The constructor finds each required view under the source
 * view and stores it in the activity's fields. It forwards text changes on the phone, code and
 * password fields to the matching watch methods, and debounced clicks on the two buttons to
 * getLoginCode and commit. The binding keeps its own reference to every view that gets a listener,
 * so unbind can detach those same listener instances later. unbind may run only once after
 * construction; a second call throws because target is cleared on the first.
 */
package com.draveno.main.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.main.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check in unbind uses this to reject a second call.
   */
  private RegisterActivity target;

  /**
   * Each view field and its watcher field are kept only so unbind can remove the exact listener
   * instance that was added.
   */
  private View view7f0b03e2;

  private TextWatcher view7f0b03e2TextWatcher;

  private View view7f0b0390;

  private TextWatcher view7f0b0390TextWatcher;

  private View view7f0b00af;

  private View view7f0b03ed;

  private TextWatcher view7f0b03edTextWatcher;

  private View view7f0b0098;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so every bound id must exist in the activity's window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method so the failure message shows which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'watchPhoneTextChange'");
    // castView checks the found view against EditText and fails with the field name if the layout
    // uses another type.
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", EditText.class);
    view7f0b03e2 = view;
    // Only onTextChanged forwards; it passes start, before-count and after-count unchanged, so
    // typing one character at index 3 delivers (text, 3, 0, 1) to watchPhoneTextChange.
    view7f0b03e2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.watchPhoneTextChange(p1, p2, p3, p4);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b03e2TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'watchCodeTextChange'");
    target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", EditText.class);
    view7f0b0390 = view;
    view7f0b0390TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.watchCodeTextChange(p1, p2, p3, p4);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0390TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'getLoginCode'");
    // The listener is a DebouncingOnClickListener, which ignores further clicks until its posted
    // re-enable runs, so rapid taps call getLoginCode once.
    target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", TextView.class);
    view7f0b00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.getLoginCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd, "field 'mTvPwd' and method 'watchPwdTextChange'");
    target.mTvPwd = Utils.castView(view, R.id.tv_pwd, "field 'mTvPwd'", EditText.class);
    view7f0b03ed = view;
    view7f0b03edTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.watchPwdTextChange(p1, p2, p3, p4);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b03edTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commit'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    view7f0b0098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        // commit receives the clicked view, unlike getLoginCode, which takes no arguments.
        target.commit(p1);
      }
    });
    // mTvTitle gets no listener, so no view field is kept for it.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is read into a local and then nulled, so the fields below can still be cleared
    // through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared first, so the activity no longer holds these views after
    // unbind.
    target.mTvPhone = null;
    target.mTvCode = null;
    target.mBtnGetCode = null;
    target.mTvPwd = null;
    target.mBtnCommit = null;
    target.mTvTitle = null;

    ((TextView) view7f0b03e2).removeTextChangedListener(view7f0b03e2TextWatcher);
    view7f0b03e2TextWatcher = null;
    view7f0b03e2 = null;
    ((TextView) view7f0b0390).removeTextChangedListener(view7f0b0390TextWatcher);
    view7f0b0390TextWatcher = null;
    view7f0b0390 = null;
    // A view holds a single click listener, so setting it to null detaches the debounced listener.
    view7f0b00af.setOnClickListener(null);
    view7f0b00af = null;
    ((TextView) view7f0b03ed).removeTextChangedListener(view7f0b03edTextWatcher);
    view7f0b03edTextWatcher = null;
    view7f0b03ed = null;
    view7f0b0098.setOnClickListener(null);
    view7f0b0098 = null;
  }
}
