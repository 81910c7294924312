/*
 * Runs a practice screen that pages through one topic's questions. `init` shows a first-run mask,
 * reads the topic id, starts loading the questions and installs a container view proxy that pages
 * through them. The loaded list in `mQuestionBeanList` and the page index in `mPosition` are
 * shared by every handler, and together they pick the question that the collect and wrong-book
 * buttons act on. After a successful answer the right and wrong totals are recounted, and a
 * correct answer moves on one page. The collect and wrong-book clicks call the server and change
 * the local bean and button only when the server replies true.
 */
package com.draveno.homework.exam.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.DrawableTextView;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.view.dialog.ContainerBottmoDialogFragment;
import com.draveno.homework.R;
import com.draveno.homework.R2;
import com.draveno.homework.exam.adapter.examnum.BrushTQuestionNumAdapter;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.homework.exam.business.ExamHelper;
import com.draveno.homework.exam.business.MaskHelper;
import com.draveno.homework.exam.view.proxy.ExamQuestionNumViewProxy;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionContainerViewProxy;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionViewProxy;

import io.reactivex.Observable;

import java.util.List;

public class BrushQuestionActivity extends BaseActivity implements ExamQuestionContainerViewProxy.OnPageSelectListner {
    @BindView(R2.id.btn_collect)
    DrawableTextView mBtnCollect;
    @BindView(R2.id.tv_right_count)
    DrawableTextView mTvRightCount;
    @BindView(R2.id.tv_error_count)
    DrawableTextView mTvErrorCount;

    @BindView(R2.id.container)
    ViewGroup mContainer;
    @BindView(R2.id.vp_question_container)
    ViewGroup mVpQuestionContainer;
    @BindView(R2.id.tv_current_num)
    DrawableTextView mTvCurrentNum;
    @BindView(R2.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R2.id.btn_add_wrong)
    TextView mBtnAddWrong;
    @BindView(R2.id.btn_question_num)
    ViewGroup mBtnQuestionNum;
    @BindView(R2.id.vp_bottom_tools)
    ViewGroup mVpBottomTools;

    /**
     * Topic id taken from the "id" extra that `forward` puts on the intent.
     */
    private String mTopicId;
    /**
     * Stays null until the list arrives; each handler reads it through `ListUtil.safeGetData` and
     * returns early when that gives null.
     */
    private List<ExamQuestionBean> mQuestionBeanList;
    private ExamQuestionContainerViewProxy mExamQuestionContainerViewProxy;
    /**
     * Zero-based index of the page last reported to `onPageSelected`; it starts at 0, so before
     * any page event the buttons reflect the first question.
     */
    private int mPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brush_question;
    }

    @Override
    public void init() {
        setTabTitle(R.string.exam3);
        startMask();
        mTopicId = getIntent().getStringExtra("id");
        // The request is started before the container proxy exists, so the `onNext` callback
        // checks the proxy for null before handing it data.
        getQuestion(mTopicId);
        initQuestionView();
    }


    private void initQuestionView() {
        mExamQuestionContainerViewProxy = new ExamQuestionContainerViewProxy();
        mExamQuestionContainerViewProxy.setEmptyTip("暂无在线试题");
        mExamQuestionContainerViewProxy.setOnAnswerListner(new ExamQuestionViewProxy.OnAnswerListner() {
            @Override
            public DefaultObserver<Boolean> getObsver(ExamQuestionViewProxy viewProxy) {
                return new DialogObserver<Boolean>(BrushQuestionActivity.this) {
                    @Override
                    public void onNextTo(Boolean aBoolean) {
                        // A false or failed answer submission leaves the counters and buttons as
                        // they were.
                        if (aBoolean) {
                            // Recounts over the whole list rather than adjusting by one, so the
                            // totals always match the beans' current `isRight` values.
                            getErrorRightNum();
                            // Passes state 2 to the view proxy; the wrong-book button below is
                            // shown only for beans whose exam state is 2.
                            viewProxy.changeState(2);
                            if (viewProxy.isRight()) {
                                // Only a correct answer advances, for example from index 2 to 3; a
                                // wrong answer stays on the page so the wrong-book button can be
                                // offered for it.
                                mExamQuestionContainerViewProxy.setCurrentPosition(mExamQuestionContainerViewProxy.getCurrentPosition() + 1);
                            }
                            ExamQuestionBean bean = ListUtil.safeGetData(mQuestionBeanList, mPosition);
                            if (bean == null) {
                                return;
                            }
                            setWrongQuestionButtonState(bean.getIsWrong());
                        }
                    }

                };
            }


            @Override
            public Observable<Boolean> filter() {
                return null;
            }

        });

        mExamQuestionContainerViewProxy.setOnPageSelectListner(this);

        // Attaches the container proxy to `mVpQuestionContainer` through the shared view-proxy
        // manager, under the proxy's default tag.
        getViewProxyMannger().addViewProxy(mVpQuestionContainer, mExamQuestionContainerViewProxy, mExamQuestionContainerViewProxy.getDefaultTag());
    }

    /**
     * @function 获取正确和错误题目数量
     */
    private void getErrorRightNum() {
        // Tallies answered questions: a null `isRight` means unanswered and is skipped. For
        // example, `[true, false, null, true]` gives 2 right and 1 wrong.
        int rightNum = 0;
        int errorNum = 0;
        for (ExamQuestionBean bean : mQuestionBeanList
                ) {
            Boolean isRight = bean.getIsRight();
            if (isRight == null) {
                continue;
            } else {
                if (isRight) {
                    rightNum = rightNum + 1;
                } else {
                    errorNum = errorNum + 1;
                }
            }
        }
        // The count views are null-checked because `unbind` clears bound fields, and this can run
        // from an asynchronous callback.
        if (mTvRightCount !=null) {
            mTvRightCount.setText(String.valueOf(rightNum));
        }
        if (mTvErrorCount !=null) {
            mTvErrorCount.setText(String.valueOf(errorNum));
        }
    }


    private void getQuestion(String topicId) {
        // `bindToLifecycle` ties the subscription to this activity's lifecycle, so results are not
        // delivered into a finished screen.
        ExamAPI.getBrushQuestionList(topicId)
                .compose(this.bindToLifecycle())
                .subscribe(new DefaultObserver<List<ExamQuestionBean>>() {
                    @Override
                    public void onNext(List<ExamQuestionBean> data) {
                        mQuestionBeanList = data;
                        // With no questions, the answer-card button and bottom tools are made
                        // `INVISIBLE`; they keep their layout space but cannot be seen.
                        if (ListUtil.size(mQuestionBeanList) > 0) {
                            ViewUtil.setVisibility(mBtnQuestionNum, View.VISIBLE);
                            ViewUtil.setVisibility(mVpBottomTools, View.VISIBLE);
                        } else {
                            ViewUtil.setVisibility(mBtnQuestionNum, View.INVISIBLE);
                            ViewUtil.setVisibility(mVpBottomTools, View.INVISIBLE);
                        }
                        if (mExamQuestionContainerViewProxy != null) {
                            mExamQuestionContainerViewProxy.setData(data);
                        }
                        // Refreshes the collect and wrong-book buttons for `mPosition`, which is
                        // still 0 on first load.
                        getUIByCurrentPage();
                        // Together with the current-number view set to 1 below, this shows a
                        // counter such as "1" beside "/20".
                        mTvTotalNum.setText("/" + ListUtil.size(mQuestionBeanList));
                        if (mTvCurrentNum != null) {
                            mTvCurrentNum.setText(String.valueOf(1));
                        }
                    }

                });

    }

    /**
     * @function 启动蒙层
     */
    private void startMask() {
        if (MaskHelper.checkIsFirstMask()) {
            MaskHelper.startMask(BrushQuestionActivity.this, mContainer);
        }
    }

    @OnClick({R2.id.btn_question_num})
    public void openQuestionWindow() {
        ExamQuestionNumViewProxy questionNumViewProxy = new ExamQuestionNumViewProxy();
        // Builds a new adapter over the current list each time the sheet opens, so it reflects the
        // latest answers.
        questionNumViewProxy.setQuestionNumAdapter(new BrushTQuestionNumAdapter(mQuestionBeanList));
        ContainerBottmoDialogFragment containerBottmoDialogFragment = new ContainerBottmoDialogFragment();
        containerBottmoDialogFragment.setViewProxy(questionNumViewProxy, getViewProxyMannger());
        questionNumViewProxy.setOnSelectListner(new ExamQuestionNumViewProxy.OnSelectListner() {
            @Override
            public void onSelect(int position) {
                // Only moves the container; `mPosition` changes when the container reports the
                // page through `onPageSelected`.
                setCurrentNum(position);
            }
        });
        containerBottmoDialogFragment.show(getSupportFragmentManager());
    }


    /**
     * @function 判断收藏 或 取消收藏
     */
    @OnClick({R2.id.btn_collect})
    public void judgeCollect() {
        ExamQuestionBean questionBean = ListUtil.safeGetData(mQuestionBeanList, mPosition);
        if (questionBean == null) {
            return;
        }
        int currentFav = questionBean.getIsfav();
        // Toggles the favourite flag: a current value of 1 sends type 2, and any other value sends
        // type 1.
        final int type = currentFav == 1 ? 2 : 1;
        ExamAPI.setFav("0", questionBean.getId(), type)
                .compose(this.bindToLifecycle())
                .subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNextTo(Boolean aBoolean) {
                        if (!aBoolean) {
                            return;
                        }
                        // Maps the sent type back to the stored flag: type 1 gives 1 (collected)
                        // and type 2 gives 0, so the button is redrawn from the bean.
                        int fav = type == 1 ? 1 : 0;
                        questionBean.setIsfav(fav);
                        getUIByCurrentPage();
                    }
                });
    }


    /**
     * @function 切换题目（通过点击答题卡的题目）
     */
    private void setCurrentNum(int position) {
        if (mExamQuestionContainerViewProxy != null) {
            mExamQuestionContainerViewProxy.setCurrentPosition(position);
        }
    }


    /**
     * @function 监听左右切换，更改收藏和答案
     */
    @Override
    public void onPageSelected(int position) {
        // `position` is zero-based, so index 4 is shown as "5".
        mPosition = position;
        getUIByCurrentPage();
        if (mTvCurrentNum != null) {
            mTvCurrentNum.setText(String.valueOf(position + 1));
        }
    }


    /**
     * @function 更改对应题目的收藏状态
     */
    private void getUIByCurrentPage() {
        ExamQuestionBean bean = ListUtil.safeGetData(mQuestionBeanList, mPosition);
        if (bean == null) {
            return;
        }
        setCollectButtonState(bean.getIsfav());
        setWrongQuestionButtonState(bean.getIsWrong());
    }


    /**
     * @function 更改按钮状态
     */
    private void setCollectButtonState(int isFav) {
        // Only the value 1 counts as collected; every other value draws the default icon and text.
        if (isFav == 1) {
            mBtnCollect.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.icon_exam_collect_select, true));
            mBtnCollect.setText("已收藏");
        } else {
            mBtnCollect.setLeftDrawable(ResourceUtil.getDrawable(R.drawable.icon_exam_collect_default, true));
            mBtnCollect.setText("收藏");
        }
    }

    /**
     * @function 加入或移除错题本
     */
    @OnClick({R2.id.btn_add_wrong})
    public void judgeAddWrong() {
        ExamQuestionBean questionBean = ListUtil.safeGetData(mQuestionBeanList, mPosition);
        if (questionBean == null) {
            return;
        }
        int isWrong = questionBean.getIsWrong();
        String answer = ExamHelper.createAddWrongAnswer(questionBean);
        // The last argument is true when the question is not yet in the wrong book, so one button
        // both adds and removes it.
        ExamAPI.addWrongBook(1, "0", questionBean.getId(), answer, isWrong == 0)
                .compose(this.bindToLifecycle())
                .subscribe(new DialogObserver<Boolean>(this) {
            @Override
            public void onNextTo(Boolean aBoolean) {
                if (!aBoolean) {
                    return;
                }
                // Reads the flag again from the bean when the reply arrives instead of reusing the
                // value captured before the call, then flips it between 0 and 1.
                int isWrong = questionBean.getIsWrong();
                isWrong = isWrong == 1 ? 0 : 1;
                questionBean.setIsWrong(isWrong);
                setWrongQuestionButtonState(isWrong);
            }
        });
    }

    /**
     * @function 设置错题本按钮显示状态
     */
    private void setWrongQuestionButtonState(int isWrong) {
        ExamQuestionBean questionBean = ListUtil.safeGetData(mQuestionBeanList, mPosition);
        if (questionBean == null) {
            return;
        }
        // The button shows only for a question in exam state 2 that was answered wrongly; any
        // other question hides it with `INVISIBLE`.
        if (questionBean.getExamState() == 2 && !questionBean.isRight()) {
            // A value other than 0 or 1 changes neither the text nor the visibility.
            if (isWrong == 0) {
                mBtnAddWrong.setText("存入错题本");
                ViewUtil.setVisibility(mBtnAddWrong, View.VISIBLE);
            } else if (isWrong == 1) {
                mBtnAddWrong.setText("已存入错题本");
                ViewUtil.setVisibility(mBtnAddWrong, View.VISIBLE);
            }
        } else {
            ViewUtil.setVisibility(mBtnAddWrong, View.INVISIBLE);
        }
    }

    /**
     * Starts the screen for a topic; the id is read back in `init` under the same "id" key.
     */
    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, BrushQuestionActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
}
