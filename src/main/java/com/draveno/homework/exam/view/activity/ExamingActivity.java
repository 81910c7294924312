/*
 * Runs a timed or untimed exam: it loads the question list for the exam id and type from the
 * intent, pages through the questions in a container view proxy, and can open a grid dialog for
 * jumping straight to a question. Data arrives in getData, which sets the countdown, the question
 * counter and the pager contents. Each answer goes through the proxy's filter, which sends it for
 * the question at mCurrentNum, kept current by onPageSelected. Submitting, either confirmed by the
 * user or forced when the countdown completes, ends the exam and opens the result screen.
 */
package com.draveno.homework.exam.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.business.TimeModel;
import com.draveno.common.proxy.ViewProxyMannger;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.view.dialog.ContainerBottmoDialogFragment;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.examnum.TestExamQuestionNumAdapter;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.homework.exam.business.ExamHelper;
import com.draveno.homework.exam.business.MaskHelper;
import com.draveno.homework.exam.view.proxy.ExamQuestionNumViewProxy;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionContainerViewProxy;
import com.draveno.homework.exam.view.proxy.question.ExamQuestionViewProxy;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

public class ExamingActivity extends BaseActivity implements TimeModel.TimeListner,
        View.OnClickListener, ExamQuestionContainerViewProxy.OnPageSelectListner {
    private ViewGroup mContainer;
    private TextView mTvCurrentNum;
    private TextView mTvTotalNum;
    private TextView mTvTime;
    private TextView mBtnCommit;
    private ViewGroup mVpViewPagerContainer;
    private ViewGroup mBtnQuestionNum;
    /**
     * Time limit from the response's "exp" field; -1 or less means unlimited, and it stays 0 until
     * data loads.
     */
    private int mMaxLimitTime;
    private TimeModel mTimeModel;
    private ExamQuestionContainerViewProxy mExamQuestionContainerViewProxy;
    private String mId;
    private List<ExamQuestionBean> mQuestionBeanList;
    /**
     * Zero-based index of the page now shown; filter uses it to choose which question's answer to
     * send.
     */
    private int mCurrentNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_examing;
    }

    @Override
    public void init() {
        setTabTitle(R.string.exam5);
        mTvCurrentNum = findViewById(R.id.tv_current_num);
        mTvTotalNum = findViewById(R.id.tv_total_num);
        mTvTime = findViewById(R.id.tv_time);
        mBtnCommit = findViewById(R.id.btn_commit);
        mVpViewPagerContainer = findViewById(R.id.vp_viewPager_container);
        mBtnQuestionNum = findViewById(R.id.btn_question_num);
        mContainer = findViewById(R.id.container);

        mBtnCommit.setOnClickListener(this);
        mBtnQuestionNum.setOnClickListener(this);

        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        int nostudy = intent.getIntExtra("type", 0);
        // Built before the request starts, so the proxy and its answer listener exist when
        // getData's response fills it.
        initQuestionView();
        getData(mId, nostudy);
        startMask();
    }

    private void startMask() {
        if (MaskHelper.checkIsFirstMask()) {
            MaskHelper.startMask(this, mContainer);
        }
    }

    private void initQuestionView() {
        mExamQuestionContainerViewProxy = new ExamQuestionContainerViewProxy();
        mExamQuestionContainerViewProxy.setOnAnswerListner(new ExamQuestionViewProxy.OnAnswerListner() {
            @Override
            public Observable<Boolean> filter() {
                // If no bean exists at mCurrentNum, for example before the list has loaded,
                // nothing is sent and the filter answers false.
                ExamQuestionBean bean = ListUtil.safeGetData(mQuestionBeanList, mCurrentNum);
                if (bean == null) {
                    return Observable.just(false);
                }
                // The answer is numbered from 1, so the page at index 0 is sent as question 1.
                return ExamAPI.setAnswer(mId, ExamHelper.createAnswer(mCurrentNum + 1, bean)).compose(bindToLifecycle());
            }

            @Override
            public DefaultObserver<Boolean> getObsver(final ExamQuestionViewProxy viewProxy) {
                return new DialogObserver<Boolean>(ExamingActivity.this) {
                    @Override
                    public void onNextTo(Boolean success) {
                        // The question view's state is changed only when the server reports
                        // success; a false result leaves it as it was.
                        if (success) {
                            viewProxy.changeState(1);
                        }
                    }
                };
            }
        });
        mExamQuestionContainerViewProxy.setOnPageSelectListner(this);
        ViewProxyMannger viewProxyMannger = getViewProxyMannger();
        viewProxyMannger.addViewProxy(mVpViewPagerContainer, mExamQuestionContainerViewProxy,
                mExamQuestionContainerViewProxy.getDefaultTag());
    }

    private void getData(String examId, int type) {
        ExamAPI.getTopicQuestionList(examId, type).compose(this.<JSONObject>bindToLifecycle()).subscribe(new DefaultObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                int maxLimitTime = jsonObject.getIntValue("exp");
                mMaxLimitTime = maxLimitTime;
                int showScoreType = jsonObject.getIntValue("showscore");
                // For example exp = -1 shows the unlimited text and starts no timer, while exp =
                // 600 starts a countdown from 600.
                if (maxLimitTime <= -1) {//无限制
                    mTvTime.setText("时长无限制");
                } else {
                    startCountdown(maxLimitTime);
                }
                mQuestionBeanList = ExamHelper.parseExamList(jsonObject.getJSONArray("list"));
                // The question-number button is hidden when the list is empty, so the jump grid
                // cannot open with no questions.
                if (ListUtil.size(mQuestionBeanList) > 0) {
                    ViewUtil.setVisibility(mBtnQuestionNum, View.VISIBLE);
                } else {
                    ViewUtil.setVisibility(mBtnQuestionNum, View.INVISIBLE);
                }
                Iterator<ExamQuestionBean> iterator = mQuestionBeanList.iterator();
                // Only a showscore value of 1 turns scores on; 0 or any other value turns them off
                // for every question.
                boolean showScore = showScoreType == 1;
                while (iterator.hasNext()) {
                    iterator.next().setShowScore(showScore);
                }
                mTvTotalNum.setText("/" + ListUtil.size(mQuestionBeanList));
                if (mTvCurrentNum != null) {
                    // The counter is 1-based and starts at the first question, matching
                    // setCurrentNum(0) below.
                    mTvCurrentNum.setText(String.valueOf(1));
                }
                if (mExamQuestionContainerViewProxy != null) {
                    mExamQuestionContainerViewProxy.setData(mQuestionBeanList);
                }
                setCurrentNum(0);
            }
        });
    }

    /**
     * The timer is built only once. Later calls just restart it with the total from the first
     * call.
     */
    private void startCountdown(int maxLimitTime) {
        if (mTimeModel == null) {
            mTimeModel = new TimeModel();
            mTimeModel.setBeforeString("倒计时 ");
            mTimeModel.setTotalUseTime(maxLimitTime);
            mTimeModel.setState(1);
            mTimeModel.setParserMode(5);
            // The activity listens to the timer, so time() updates the label and compelete()
            // forces submission.
            mTimeModel.addTimeListner(this);
        }
        mTimeModel.start();
    }

    @Override
    public void time(String timeText) {
        if (mTvTime != null) {
            mTvTime.setText(timeText);
        }
    }

    @Override
    public void remainTime(long second) {

    }

    @Override
    public void compelete() {
        // Time is up, so the paper is submitted without asking for confirmation.
        commit(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_question_num) {
            openQuestionWindow();
        } else if (id == R.id.btn_commit) {
            commit(false);
        }
    }

    private void openQuestionWindow() {
        ExamQuestionNumViewProxy examQuestionNumViewProxy = new ExamQuestionNumViewProxy();
        examQuestionNumViewProxy.setQuestionNumAdapter(new TestExamQuestionNumAdapter(mQuestionBeanList));
        ContainerBottmoDialogFragment containerBottmoDialogFragment =
                new ContainerBottmoDialogFragment();
        containerBottmoDialogFragment.setViewProxy(examQuestionNumViewProxy, getViewProxyMannger());
        examQuestionNumViewProxy.setOnSelectListner(new ExamQuestionNumViewProxy.OnSelectListner() {
            @Override
            public void onSelect(int pos) {
                setCurrentNum(pos);
            }
        });
        containerBottmoDialogFragment.show(getSupportFragmentManager());
    }

    private void setCurrentNum(int position) {
        if (mExamQuestionContainerViewProxy != null) {
            mExamQuestionContainerViewProxy.setCurrentPosition(position);
        }
    }

    /**
     * immediate is true only from the timer's completion; a button tap passes false and must
     * confirm first.
     */
    private void commit(boolean immediate) {
        if (immediate) {
            handPaper();
            return;
        }
        String message = "确定要交卷吗？";
        // Any timed exam, including one whose data has not loaded yet (limit still 0), gets the
        // early-submission wording.
        if (mMaxLimitTime > -1) {
            message = "考试还未结束，确定要提前交卷吗？";
        }
        DialogUitl.showSimpleDialog(this, message, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                handPaper();
            }
        });
    }

    private void handPaper() {
        ExamAPI.endTests(mId).compose(bindToLifecycle()).subscribe(new DialogObserver<Boolean>(this) {
            @Override
            public void onNextTo(Boolean success) {
                if (success) {
                    // Runs only on a successful end call; the result screen is opened with this
                    // exam's id.
                    finish();
                    ExamResultActivity.forward(ExamingActivity.this, mId);
                }
            }
        });
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer holds this activity as its listener, so it is cleared once the activity is
        // destroyed.
        if (mTimeModel != null) {
            mTimeModel.clear();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mTvCurrentNum != null) {
            // Both the label and mCurrentNum follow the pager, so later answers are sent for the
            // page in view.
            mTvCurrentNum.setText(String.valueOf(position + 1));
        }
        mCurrentNum = position;
    }

    /**
     * nostudy travels as the "type" extra and is read back in init with 0 as its default.
     */
    public static void forward(Context context, String id, int nostudy) {
        Intent intent = new Intent(context, ExamingActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", nostudy);
        context.startActivity(intent);
    }
}
