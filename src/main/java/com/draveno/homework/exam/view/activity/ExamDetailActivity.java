/*
 * Shows one exam before it is taken and starts it on request. init reads the exam id, wires the
 * start button and loads the detail, filling the title, counts, picture and a course list. start
 * asks the server through checkTest whether the exam may begin, then either opens ExamingActivity
 * or toasts the server's message. Both paths share the id through mId, which comes from forward's
 * extra.
 */
package com.draveno.homework.exam.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.server.entity.Data;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.business.IntentInsHelper;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.ExamProjectAdaptaer;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.ExamBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.widet.linear.PoolLinearListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An exam before it is taken: its paper and the courses that go with it (one opens its detail);
 * start asks the server whether the learner may take it.
 */
public class ExamDetailActivity extends BaseActivity {
    /**
     * Exam id read in init from the "id" extra; both the detail request and start use it.
     */
    private String mId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exam_detail;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle("考试详情");
        mId = getIntent().getStringExtra("id");
        // The listener is set before the detail arrives, so start can run while the page is still
        // loading; it needs only mId.
        findViewById(R.id.btn_commit).setOnClickListener(v -> start());
        ExamAPI.getExamDetail(mId).compose(this.<ExamBean>bindToLifecycle()).subscribe(new DefaultObserver<ExamBean>() {
            @Override
            public void onNext(ExamBean bean) {
                ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
                ((TextView) findViewById(R.id.tv_lesson)).setText(bean.getFormatNums());
                ((TextView) findViewById(R.id.tv_lesson2)).setText(bean.getFormatDoNum());
                ImgLoader.display(ExamDetailActivity.this, bean.getThumb(), (ImageView) findViewById(R.id.img_thumb));
                // Related courses come first and recommended ones follow, all in one list.
                List<ProjectBean> projects = new ArrayList<>(bean.getCom());
                projects.addAll(bean.getRecom());
                ExamProjectAdaptaer adapter = new ExamProjectAdaptaer(projects);
                // A tap hands the course bean, with a fresh Intent, to IntentInsHelper to open
                // that course.
                adapter.setOnItemClickListener((a, view, project, position) ->
                        IntentInsHelper.forward(ExamDetailActivity.this, new Intent(), project));
                ((PoolLinearListView) findViewById(R.id.listView)).setAdapter(adapter);
            }
        });
    }

    private void start() {
        // The same 0 passed here goes on to ExamingActivity.forward when the check succeeds.
        ExamAPI.checkTest(mId, 0).compose(this.<Data<JSONObject>>bindToLifecycle()).subscribe(new DialogObserver<Data<JSONObject>>(this) {
            @Override
            public void onNextTo(Data<JSONObject> data) {
                // Code 0 lets the exam start; any other code shows the server's msg and stays on
                // this screen.
                if (data.getCode() == 0) {
                    ExamingActivity.forward(ExamDetailActivity.this, mId, 0);
                } else {
                    ToastUtil.show(data.getMsg());
                }
            }
        });
    }

    /**
     * Starts this screen with the exam id stored under "id", the key init reads.
     */
    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
