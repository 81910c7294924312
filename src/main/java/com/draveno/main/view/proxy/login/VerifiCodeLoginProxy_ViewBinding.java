/*
 * Connects three views from the source layout to fields of a VerifiCodeLoginProxy and routes their
 * events to its methods. Text changes in the two EditTexts go to watchPhoneTextChange and
 * watchCodeTextChange, and clicks on the get-code TextView go to commit. The superclass binds
 * first. unbind works in reverse: it clears the target's fields, removes the exact listeners added
 * here and drops its own view references, then lets the superclass release its bindings.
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

public class VerifiCodeLoginProxy_ViewBinding extends BaseLoginProxy_ViewBinding {
  /**
   * Non-null only while bound; unbind nulls it and uses that to reject a second call.
   */
  private VerifiCodeLoginProxy target;

  /**
   * Each view is kept with its watcher so unbind can remove exactly the listener instance that was
   * added.
   */
  private View phoneView;
  private TextWatcher phoneTextWatcher;
  private View codeView;
  private TextWatcher codeTextWatcher;
  private View btnGetCodeView;

  @UiThread
  public VerifiCodeLoginProxy_ViewBinding(final VerifiCodeLoginProxy target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if tv_phone is absent from source, and its message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'watchPhoneTextChange'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", EditText.class);
    phoneView = view;
    // Only onTextChanged forwards to the target; the before and after callbacks do nothing.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.watchPhoneTextChange(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTvCode' and method 'watchCodeTextChange'");
    target.mTvCode = Utils.castView(view, R.id.tv_code, "field 'mTvCode'", EditText.class);
    codeView = view;
    codeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.watchCodeTextChange(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'commit'");
    target.mBtnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'", TextView.class);
    btnGetCodeView = view;
    // The debouncing listener filters out rapid repeated taps, so a quick double tap does not call
    // commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    VerifiCodeLoginProxy target = this.target;
    // A repeated unbind fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvCode = null;
    target.mBtnGetCode = null;

    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    ((TextView) codeView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;

    // The superclass is released last, after the listeners added by this class are gone.
    super.unbind();
  }
}
