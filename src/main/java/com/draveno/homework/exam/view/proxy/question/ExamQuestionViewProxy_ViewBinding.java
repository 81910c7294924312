/*
 * Butter Knife binding that finds the views of an exam-question layout inside a source view,
 * writes them into fields of an ExamQuestionViewProxy, and wires two of them to click handlers.
 * The constructor does every lookup in one pass. unbind reverses this by nulling each target field
 * and detaching the two listeners. The two View fields hold the clicked views so their listeners
 * can be removed later. unbind may run once per binding; a second call throws.
 */
package com.draveno.homework.exam.view.proxy.question;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draveno.homework.R;

public class ExamQuestionViewProxy_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as used up.
   */
  private ExamQuestionViewProxy target;

  /**
   * Kept only so unbind can remove the selectPhoto listener from the same view;
   * vpVideoContainerView does the same for openVideo.
   */
  private View imgThumbView;

  private View vpVideoContainerView;

  @UiThread
  public ExamQuestionViewProxy_ViewBinding(final ExamQuestionViewProxy target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_thumb, "field 'mImgThumb' and method 'selectPhoto'");
    target.mImgThumb = Utils.castView(view, R.id.img_thumb, "field 'mImgThumb'", ImageView.class);
    imgThumbView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so rapid taps do not
    // call selectPhoto several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
    target.mImgAnswerThumb = Utils.findRequiredViewAsType(source, R.id.img_answer_thumb, "field 'mImgAnswerThumb'", ImageView.class);
    target.mVpAudioContainer = Utils.findRequiredViewAsType(source, R.id.vp_audio_container, "field 'mVpAudioContainer'", ViewGroup.class);
    target.mVideoThumb = Utils.findRequiredViewAsType(source, R.id.img_video_thumb, "field 'mVideoThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vp_video_container, "field 'mVpVideoContainer' and method 'openVideo'");
    target.mVpVideoContainer = Utils.castView(view, R.id.vp_video_container, "field 'mVpVideoContainer'", ViewGroup.class);
    vpVideoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVideo();
      }
    });
    target.mTvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'mTvRightAnswer'", TextView.class);
    target.mTvAnalyzing = Utils.findRequiredViewAsType(source, R.id.tv_analyzing, "field 'mTvAnalyzing'", TextView.class);
    target.mVpAnswerContainer = Utils.findRequiredViewAsType(source, R.id.vp_answer_container, "field 'mVpAnswerContainer'", ViewGroup.class);
    target.mVpExplain = Utils.findRequiredViewAsType(source, R.id.vp_explain, "field 'mVpExplain'", ViewGroup.class);
    // Both tag fields are bound as ViewGroup, so the layout must use containers for them; a plain
    // TextView would fail the type check.
    target.mTvTagAnalyzing = Utils.findRequiredViewAsType(source, R.id.tv_tag_analyzing, "field 'mTvTagAnalyzing'", ViewGroup.class);
    target.mTvTagDianping = Utils.findRequiredViewAsType(source, R.id.tv_tag_dianping, "field 'mTvTagDianping'", ViewGroup.class);
    target.mTvDianping = Utils.findRequiredViewAsType(source, R.id.tv_dianping, "field 'mTvDianping'", TextView.class);
    target.mVpDianpingAudioContainer = Utils.findRequiredViewAsType(source, R.id.vp_dianping_audio_container, "field 'mVpDianpingAudioContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field before any other work makes a second call
    // fail with the IllegalStateException before it touches any view.
    ExamQuestionViewProxy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgThumb = null;
    target.mImgAnswerThumb = null;
    target.mVpAudioContainer = null;
    target.mVideoThumb = null;
    target.mVpVideoContainer = null;
    target.mTvRightAnswer = null;
    target.mTvAnalyzing = null;
    target.mVpAnswerContainer = null;
    target.mVpExplain = null;
    target.mTvTagAnalyzing = null;
    target.mTvTagDianping = null;
    target.mTvDianping = null;
    target.mVpDianpingAudioContainer = null;

    // Removing the listeners stops the clicked views from keeping the anonymous listeners, and
    // through them target, reachable.
    imgThumbView.setOnClickListener(null);
    imgThumbView = null;
    vpVideoContainerView.setOnClickListener(null);
    vpVideoContainerView = null;
  }
}
