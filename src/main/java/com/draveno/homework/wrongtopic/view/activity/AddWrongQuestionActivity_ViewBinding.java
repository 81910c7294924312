/*
 * Binds an AddWrongQuestionActivity's views to its fields and routes user input to its methods,
 * then undoes all of it in unbind. The constructor looks up each required view under the source
 * view, casts it into the matching field, and keeps the raw view in a field of its own so that
 * unbind can detach listeners after the target's fields are nulled. Clicks on the thumbnail and
 * commit button go through debouncing listeners to lookThumb and commitWrongQuestion, and edits in
 * the mask field pass their onTextChanged arguments to wathMark. unbind is meant to run once after
 * construction, and a second call throws.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.homework.R;
import com.draveno.inside.widet.linear.PoolLinearListView;

public class AddWrongQuestionActivity_ViewBinding implements Unbinder {
  private AddWrongQuestionActivity target;

  private View view2131296529;

  private View view2131296839;

  private TextWatcher view2131296839TextWatcher;

  private View view2131296367;

  @UiThread
  public AddWrongQuestionActivity_ViewBinding(AddWrongQuestionActivity target) {
    // Using the window's decor view as the source lets every id be found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWrongQuestionActivity_ViewBinding(final AddWrongQuestionActivity target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions only label the field and method in the error reported when a view is
    // missing or has the wrong type.
    target.mVpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'mVpImage'", PoolLinearListView.class);
    view = Utils.findRequiredView(source, R.id.img_thumb, "field 'mImgThumb' and method 'lookThumb'");
    target.mImgThumb = Utils.castView(view, R.id.img_thumb, "field 'mImgThumb'", ImageView.class);
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookThumb();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mask, "field 'mTvMask' and method 'wathMark'");
    target.mTvMask = Utils.castView(view, R.id.tv_mask, "field 'mTvMask'", EditText.class);
    view2131296839 = view;
    // The watcher is kept in a field because removeTextChangedListener in unbind must be given
    // this same instance.
    view2131296839TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, so wathMark sees each change as it happens, and the
        // before and after callbacks do nothing.
        target.wathMark(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296839TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'commitWrongQuestion'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitWrongQuestion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWrongQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the null check instead of touching views
    // that were already released.
    this.target = null;

    target.mVpImage = null;
    target.mImgThumb = null;
    target.mTvMask = null;
    target.mBtnCommit = null;

    // The anonymous listeners capture the target, so removing them stops the views from keeping
    // the activity reachable.
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    ((TextView) view2131296839).removeTextChangedListener(view2131296839TextWatcher);
    view2131296839TextWatcher = null;
    view2131296839 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}
