/*
 * Binds the activity's try-learn view after the base bindings. It looks up the view, stores it in
 * mBtnTryLearn and routes debounced clicks to tryToLearn. unbind undoes this.
 */
package com.draveno.detail.content.view.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.detail.R;
import com.draveno.detail.view.activity.BaseInsDetailActivity_ViewBinding;

public class ContentInsDetailActivity_ViewBinding extends BaseInsDetailActivity_ViewBinding {
  private ContentInsDetailActivity target;

  private View btnTryLearnView;

  @UiThread
  public ContentInsDetailActivity_ViewBinding(ContentInsDetailActivity target) {
    // The window's decor view serves as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentInsDetailActivity_ViewBinding(final ContentInsDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_try_learn, "field 'mBtnTryLearn' and method 'tryToLearn'");
    target.mBtnTryLearn = view;
    btnTryLearnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryToLearn();
      }
    });
  }

  @Override
  public void unbind() {
    ContentInsDetailActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTryLearn = null;

    btnTryLearnView.setOnClickListener(null);
    btnTryLearnView = null;

    // This class's own bindings are cleared before the base ones.
    super.unbind();
  }
}
