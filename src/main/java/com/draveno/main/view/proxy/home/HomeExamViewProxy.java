/*
 * Builds the exam tab in three parts: a question-bank button, a nested paged exam list whose
 * requests use the selected category id, and a horizontal subject strip loaded from the server.
 * The shared mCatId links the strip and the list. The strip sets it when it loads and on each tap,
 * then reloads the list, so the list's first request waits until the subjects arrive.
 */
package com.draveno.main.view.proxy.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.ExamBean;
import com.draveno.homework.exam.bean.ExamTitleBean;
import com.draveno.homework.exam.view.activity.QuestionBankActivity;
import com.draveno.homework.exam.view.proxy.ExamListViewProxy;
import com.draveno.main.R;
import com.draveno.main.adapter.ExamSubjectTitleAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 考试: the subjects along the top, the exams of the chosen one below, and the way to the
 * question bank.
 */
public class HomeExamViewProxy extends RxViewProxy {
    /**
     * The selected subject's id, read by every page request. It stays null until the subjects
     * load, and also when there are none.
     */
    private String mCatId;

    @Override
    public int getLayoutId() {
        return R.layout.tabs_view_home_exam;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        findViewById(R.id.btn_question_bank).setOnClickListener(v -> startActivity(QuestionBankActivity.class));
        ExamListViewProxy listViewProxy = new ExamListViewProxy() {
            @Override
            public Observable<List<ExamBean>> getData(int p) {
                return ExamAPI.getExamList(mCatId, p);
            }
        };
        // The list is attached now but not loaded; loading waits until a category is known.
        getViewProxyChildMannger().addViewProxy(findViewById(R.id.vp_list), listViewProxy, listViewProxy.getDefaultTag());
        RecyclerView subjects = findViewById(R.id.reclyView);
        subjects.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // bindToLifecycle drops the reply if the page goes away. If the request fails, onNext
        // never runs and the list is never loaded.
        ExamAPI.getExamTitleList().compose(bindToLifecycle()).subscribe(new DefaultObserver<List<ExamTitleBean>>() {
            @Override
            public void onNext(List<ExamTitleBean> titles) {
                ExamSubjectTitleAdapter adapter = new ExamSubjectTitleAdapter(titles);
                adapter.setOnItemClickListener((a, view, position) -> {
                    // Tapping a subject switches the category and reloads the list.
                    mCatId = titles.get(position).getId();
                    listViewProxy.initData();
                });
                subjects.setAdapter(adapter);
                // For example, with subjects A and B the list starts on A's id. With an empty list
                // the id stays null, and the list is still loaded once.
                mCatId = titles.isEmpty() ? null : titles.get(0).getId();
                listViewProxy.initData();
            }
        });
    }
}
