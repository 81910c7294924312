/*
 * Binds LoginActivity's views when the binding is created: each of the five views is looked up by
 * id and cast, and Butter Knife's required-view helpers throw if one is missing or has the wrong
 * type. The register button is wired to toRegister. unbind reverses this by clearing the fields
 * and the click listener, and a second unbind throws.
 */
package com.draveno.main.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.common.custom.MyViewPager;
import com.draveno.main.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'toRegister'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
    btnRegisterView = view;
    // The debouncing listener swallows rapid repeat clicks, so toRegister isn't run twice for one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegister();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", MyViewPager.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is null after the first unbind, so this rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mBtnRegister = null;
    target.mRecyclerView = null;
    target.mViewPager = null;
    target.mRootView = null;

    // Removes the listener so the button no longer refers to the activity.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
