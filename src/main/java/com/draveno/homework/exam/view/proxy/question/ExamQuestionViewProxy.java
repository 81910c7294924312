/*
 * Renders one exam question page: a stem title with a type icon and optional score, an optional
 * image, audio and video, a pluggable answer-input child, and an explanation area holding the
 * right answer, analysis and a teacher comment in text and audio. setData fills all of these and
 * then reapplies the question's stored exam state, and changeState shows the explanation area only
 * for TYPE_SHOW_ANSWERED. The child calls commit, which runs the answer listener's filter
 * Observable into its observer; by default a true result reveals the answer. setBaseItemView must
 * be called before initView for the child to be attached.
 */
package com.draveno.homework.exam.view.proxy.question;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.ClickUtil;
import com.draveno.common.utils.DebugUtil;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.SpannableStringUtils;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.common.utils.WordUtil;
import com.draveno.detail.content.video.TxVideoPlayViewProxy;
import com.draveno.detail.live.test.NormalPlayerViewProxy;
import com.draveno.detail.live.test.bean.QuestionStemBean;
import com.draveno.detail.live.view.dialog.ContainerFullDialogFragment;
import com.draveno.detail.live.view.dialog.GalleryDialogFragment;
import com.draveno.homework.R;
import com.draveno.homework.busniess.HomeWorkHelper;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.homework.exam.view.proxy.question.item.BaseItemQuestionViewProxy;
import com.draveno.inside.bean.GalleryBean;

import io.reactivex.Observable;

import java.util.Arrays;

/**
 * 练习题
 */

public class ExamQuestionViewProxy extends RxViewProxy implements BaseItemQuestionViewProxy.OnCommitListner {


    /**
     * Exam states are kept in mState and copied into the question bean; of these four, only
     * TYPE_SHOW_ANSWERED shows mVpExplain.
     */
    public static final int TYPE_NO_ANSWERED = 0;
    public static final int TYPE_ANSWERED = 1;
    public static final int TYPE_SHOW_ANSWERED = 2;
    public static final int TYPE_LOCKED_ANSWER = 3;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_thumb)
    ImageView mImgThumb;
    @BindView(R.id.vp_audio_container)
    ViewGroup mVpAudioContainer;
    @BindView(R.id.video_thumb)
    ImageView mVideoThumb;
    @BindView(R.id.vp_video_container)
    ViewGroup mVpVideoContainer;
    @BindView(R.id.img_answer_thumb)
    ImageView mImgAnswerThumb;
    @BindView(R.id.tv_right_answer)
    TextView mTvRightAnswer;
    @BindView(R.id.vp_explain)
    ViewGroup mVpExplain;
    @BindView(R.id.vp_answer_container)
    ViewGroup mVpAnswerContainer;

    @BindView(R.id.tv_tag_analyzing)
    ViewGroup mTvTagAnalyzing;
    @BindView(R.id.tv_analyzing)
    TextView mTvAnalyzing;
    @BindView(R.id.mv_tag_dianping)
    ViewGroup mTvTagDianping;
    @BindView(R.id.tv_dianping)
    TextView mTvDianping;
    @BindView(R.id.vp_dianping_audio_container)
    ViewGroup mVpDianpingAudioContainer;

    private int mState;
    private QuestionStemBean mQuestionStem;
    private ExamQuestionBean mQuestion;
    /**
     * Answer-input child supplied through setBaseItemView; it is added to mVpAnswerContainer only
     * during initView.
     */
    private BaseItemQuestionViewProxy mBaseItemView;
    private OnAnswerListner mOnAnswerListner;
    /**
     * Players for the stem audio and the comment audio, each created on first use and then reused.
     */
    private NormalPlayerViewProxy mNormalPlayerViewProxy;
    private NormalPlayerViewProxy mNormalPlayerDianpingViewProxy;


    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        addItemView();
    }

    /**
     * The child gets its data and this proxy as commit listener before it is attached, so commit
     * calls arrive here.
     */
    private void addItemView() {
        if (null != mBaseItemView) {
            mBaseItemView.setData(mQuestion);
            mBaseItemView.setOnCommitListner(this);
            getViewProxyChildMannger().addViewProxy(mVpAnswerContainer, mBaseItemView, mBaseItemView.getDefaultTag());
        }
    }


    /**
     * The stem is stored even before the view is initialised, but the views are filled only when
     * isInit() is true.
     */
    public void setQuestionStem(QuestionStemBean questionStemBean) {
        mQuestionStem = questionStemBean;
        if (!isInit()) {
            return;
        }
        Drawable questionTypeDrawable = getQuestionTypeDrawable(questionStemBean);
        // A fixed 28x15 dp box lets the icon sit inline, in place of the leading space, ahead of
        // the title.
        questionTypeDrawable.setBounds(0, 0, DpUtil.dp2px(28), DpUtil.dp2px(15));
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(" ")
                .setDrawable(questionTypeDrawable)
                .append("  " + questionStemBean.getTitle());
        // The score appears only if mQuestion is already set; setData assigns mQuestion before
        // calling this for that reason.
        if (mQuestion != null && mQuestion.isShowScore()) {
            String tipScore = WordUtil.getString(R.string.score_tip2, StringUtil.getFormatFloat(mQuestion.getScore()));
            builder.append(tipScore);
            builder.setForegroundColor(ResourceUtil.getColor(R.color.gray1));
        }
        SpannableStringBuilder create = builder.create();
        mTvTitle.setText(create);
        String thumb = questionStemBean.getThumb();
        if (!TextUtils.isEmpty(thumb)) {
            ViewUtil.setVisibility(mImgThumb, View.VISIBLE);
            ImgLoader.display(getActivity(), thumb, mImgThumb);
        } else {
            ViewUtil.setVisibility(mImgThumb, View.GONE);
        }
        String audioUrl = questionStemBean.getAudioUrl();
        if (!TextUtils.isEmpty(audioUrl)) {
            initAudioView();
            mNormalPlayerViewProxy.setData(questionStemBean.getAudioLength(), audioUrl);
            ViewUtil.setVisibility(mVpAudioContainer, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(mVpAudioContainer, View.GONE);
        }

        if (!TextUtils.isEmpty(questionStemBean.getVideoUrl())) {
            ViewUtil.setVisibility(mVpVideoContainer, View.VISIBLE);
            ImgLoader.display(getActivity(), questionStemBean.getVideoThumbUrl(), mVideoThumb);
        } else {
            ViewUtil.setVisibility(mVpVideoContainer, View.GONE);
        }
    }

    /**
     * Maps only stem types 0 to 5, and the icon numbers do not follow the type numbers: 0 uses
     * icon 6, 3 uses icon 5 and 5 uses icon 3.
     */
    private Drawable getQuestionTypeDrawable(QuestionStemBean questionStemBean) {
        Drawable drawable = null;
        switch (questionStemBean.getType()) {
            case 0:
                drawable = ResourceUtil.getDrawable(R.drawable.icon_exam_type_6, true);
                break;
            case 1:
                drawable = ResourceUtil.getDrawable(R.drawable.icon_exam_type_1, true);
                break;
            case 2:
                drawable = ResourceUtil.getDrawable(R.drawable.icon_exam_type_2, true);
                break;
            case 3:
                drawable = ResourceUtil.getDrawable(R.drawable.icon_exam_type_5, true);
                break;
            case 4:
                drawable = ResourceUtil.getDrawable(R.drawable.icon_exam_type_4, true);
                break;
            case 5:
                drawable = ResourceUtil.getDrawable(R.drawable.icon_exam_type_3, true);
                break;
        }
        return drawable;
    }

    /**
     * Returns early if the player already exists, so repeated setData calls reuse one player
     * rather than adding another to mVpAudioContainer.
     */
    private void initAudioView() {
        if (null != mNormalPlayerViewProxy) {
            return;
        }
        mNormalPlayerViewProxy = new NormalPlayerViewProxy();
        getViewProxyChildMannger().addViewProxy(mVpAudioContainer, mNormalPlayerViewProxy, mNormalPlayerViewProxy.getDefaultTag());
    }

    private void initDianpingAudioView() {
        if (null != mNormalPlayerDianpingViewProxy) {
            return;
        }
        mNormalPlayerDianpingViewProxy = new NormalPlayerViewProxy();
        getViewProxyChildMannger().addViewProxy(mVpDianpingAudioContainer, mNormalPlayerDianpingViewProxy, mNormalPlayerDianpingViewProxy.getDefaultTag());
    }

    /**
     * ClickUtil.canClick drops rapid repeat taps; the stem image opens as a single-item gallery at
     * index 0.
     */
    @OnClick(R.id.img_thumb)
    public void selectPhoto() {
        if (!ClickUtil.canClick()) {
            return;
        }
        String thumb = mQuestionStem.getThumb();
        GalleryBean galleryBean = new GalleryBean();
        galleryBean.setThumb(thumb);
        GalleryDialogFragment galleryDialogFragment = new GalleryDialogFragment();
        galleryDialogFragment.setGalleryViewProxy(Arrays.asList(galleryBean), 0, getViewProxyMannger());
        galleryDialogFragment.show(getActivity().getSupportFragmentManager());

    }

    /**
     * The stem audio is paused first so it does not play over the video, which opens full screen
     * in a locked-screen player.
     */
    @OnClick(R.id.vp_video_container)
    public void openVideo() {
        if (!ClickUtil.canClick()) {
            return;
        }
        if (null != mNormalPlayerViewProxy) {
            mNormalPlayerViewProxy.doPause();
        }
        String videoUrl = mQuestionStem.getVideoUrl();
        String videoThumbUrl = mQuestionStem.getVideoThumbUrl();
        ContainerFullDialogFragment containerFullDialogFragment = new ContainerFullDialogFragment();
        TxVideoPlayViewProxy videoPlayViewProxy = new TxVideoPlayViewProxy();
        videoPlayViewProxy.setLockedScreen(true);
        videoPlayViewProxy.setPath(videoUrl, videoThumbUrl);
        containerFullDialogFragment.setViewProxy(videoPlayViewProxy, getViewProxyMannger());
        containerFullDialogFragment.show(getActivity().getSupportFragmentManager());
    }

    public BaseItemQuestionViewProxy getBaseItemView() {
        return mBaseItemView;
    }

    public void setBaseItemView(BaseItemQuestionViewProxy mBaseItemView) {
        this.mBaseItemView = mBaseItemView;
    }

    public ExamQuestionBean getData() {
        return mQuestion;
    }

    /**
     * The bean and its stem must be non-null, since both are dereferenced without checks.
     */
    public void setData(ExamQuestionBean bean) {
        mQuestion = bean;
        mQuestionStem = mQuestion.getStem();
        setQuestionStem(mQuestionStem);
        if (null != mBaseItemView) {
            mBaseItemView.setData(bean);
        }

        String answerImg = mQuestion.getImg();
        if (!TextUtils.isEmpty(answerImg)) {
            ImgLoader.display(getActivity(), answerImg, mImgAnswerThumb);
            ViewUtil.setVisibility(mImgAnswerThumb, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(mImgAnswerThumb, View.GONE);
        }
        if (null != mTvRightAnswer) {
            // For type 0, an integer answer is shown as a letter: "0" becomes "B" and any other
            // integer, such as "1", becomes "A"; a non-integer answer is shown unchanged.
            if (mQuestion.getType() == 0) {
                String answer = mQuestion.getAnswer();
                if (StringUtil.isInt(answer)) {
                    int intValue = StringUtil.toInt(answer);
                    if (intValue == 0) {
                        answer = "B";
                    } else {
                        answer = "A";
                    }
                }
                mTvRightAnswer.setText("答案：" + answer);
            } else {
                // Every other type is formatted by HomeWorkHelper.getAnswerTip with false as its
                // last argument.
                mTvRightAnswer.setText("答案：" + HomeWorkHelper.getAnswerTip(mQuestion.getAnswer(), mQuestion.getType(), false));
            }

        }
        if (null != mTvAnalyzing) {
            mTvAnalyzing.setText(mQuestion.getAnalysis());
        }

        String comment = mQuestion.getComment();
        if (null != mTvDianping) {
            mTvDianping.setText(comment);
        }

        String commentAudio = mQuestion.getCommentAudio();
        if (!TextUtils.isEmpty(commentAudio)) {
            initDianpingAudioView();
            mNormalPlayerDianpingViewProxy.setData(mQuestion.getCommentAudioLength(), commentAudio);
            ViewUtil.setVisibility(mVpDianpingAudioContainer, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(mVpDianpingAudioContainer, View.GONE);
        }
        // The comment heading is hidden only when both the comment text and the comment audio are
        // empty.
        if (TextUtils.isEmpty(comment) && TextUtils.isEmpty(commentAudio)) {
            ViewUtil.setVisibility(mTvTagDianping, View.GONE);
        } else {
            ViewUtil.setVisibility(mTvTagDianping, View.VISIBLE);
        }
        // The state is applied last so that the explanation visibility and the child's answered
        // view match the bean once everything is filled.
        changeState(mQuestion.getExamState());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_exam_question;
    }


    /**
     * Called by the child when an answer is submitted. Without a listener it reports a debug
     * exception and does nothing. A null filter counts as Observable.just(true), and a null
     * observer is replaced by one that switches to TYPE_SHOW_ANSWERED on true. bindToLifecycle
     * ties the subscription to this proxy's lifecycle.
     */
    @Override
    public void commit() {
        if (null == mOnAnswerListner) {
            DebugUtil.sendException("mOnAnswerListner==null");
            return;
        }
        Observable<Boolean> filter = mOnAnswerListner.filter();
        if (filter == null) {
            filter = Observable.just(true);
        }
        DefaultObserver<Boolean> obsver = mOnAnswerListner.getObsver(this);
        if (null == obsver) {
            obsver = new DefaultObserver<Boolean>() {
                @Override
                public void onNext(Boolean result) {
                    if (result) {
                        changeState(ExamQuestionViewProxy.TYPE_SHOW_ANSWERED);
                    }
                }
            };
        }
        filter.compose(this.bindToLifecycle())
                .subscribe(obsver);

    }

    /**
     * Writing the state into the bean lets a later setData with the same bean restore it through
     * getExamState.
     */
    public void changeState(int state) {
        mState = state;
        if (null != mQuestion) {
            mQuestion.setExamState(state);
        }
        obserStateChange();
    }

    /**
     * TYPE_ANSWERED, TYPE_NO_ANSWERED and TYPE_LOCKED_ANSWER all hide the explanation, and any
     * other value leaves its visibility as it was; the child is told about the state change in
     * every case.
     */
    private void obserStateChange() {
        if (mState == TYPE_SHOW_ANSWERED) {
            ViewUtil.setVisibility(mVpExplain, View.VISIBLE);
        } else if (mState == TYPE_ANSWERED || mState == TYPE_NO_ANSWERED) {
            ViewUtil.setVisibility(mVpExplain, View.GONE);
        } else if (mState == TYPE_LOCKED_ANSWER) {
            ViewUtil.setVisibility(mVpExplain, View.GONE);
        }
        if (null != mBaseItemView) {
            mBaseItemView.observerAnswerd();
        }
    }

    /**
     * Returns false when no question has been set.
     */
    public boolean isRight() {
        if (mQuestion != null) {
            return mQuestion.isRight();
        }
        return false;
    }


    /**
     * Only the stem audio player is affected: it is paused when the page stops being current and
     * checked through checkHaveDurcation when it becomes current; the comment audio player is not
     * touched.
     */
    public void setCurrentPage(boolean currentPage) {
        if (currentPage) {
            if (null != mNormalPlayerViewProxy) {
                mNormalPlayerViewProxy.checkHaveDurcation();
            }
        } else {
            if (null != mNormalPlayerViewProxy) {
                mNormalPlayerViewProxy.doPause();
            }
        }
    }

    public void setOnAnswerListner(OnAnswerListner mOnAnswerListner) {
        this.mOnAnswerListner = mOnAnswerListner;
    }

    /**
     * filter decides whether a commit goes through, and getObsver receives this proxy so the
     * observer it returns can update this page.
     */
    public interface OnAnswerListner {
        Observable<Boolean> filter();

        DefaultObserver<Boolean> getObsver(ExamQuestionViewProxy viewProxy);
    }
}
