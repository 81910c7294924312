/*
 * Butter Knife binding for the certificate screen: it assigns the image view and wires the share
 * and save buttons through debouncing listeners. `unbind` nulls the field and detaches both
 * listeners, and a second call throws.
 */
package com.draveno.homework.exam.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.homework.R;

public class CertificateDetailActivity_ViewBinding implements Unbinder {
  private CertificateDetailActivity target;

  private View btnShareView;

  private View btnSaveView;

  @UiThread
  public CertificateDetailActivity_ViewBinding(CertificateDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateDetailActivity_ViewBinding(final CertificateDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mImgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'mImgThumb'", ImageView.class);
    // The share button is bound only as a click source, with no field, so the view is kept here
    // solely for `unbind`.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'share'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view because the activity's `share` handler takes a `View`
        // parameter.
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'saveCertificate'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveCertificate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateDetailActivity target = this.target;
    // Refuses a second unbind; the target is cleared before any listener is detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgThumb = null;

    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
