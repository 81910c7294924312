/*
 * Lists the user's exams in a paged list proxy placed in the vp_list container. The proxy asks for
 * each page through getData, which passes the page number straight to the exam API.
 */
package com.draveno.main.view.activity;

import com.draveno.common.activity.BaseActivity;
import com.draveno.homework.exam.api.ExamAPI;
import com.draveno.homework.exam.bean.ExamBean;
import com.draveno.homework.exam.view.proxy.ExamListViewProxy;
import com.draveno.main.R;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的考试
 */
public class MyExamActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_list;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        // Views are looked up by id here, so ButterKnife binding is switched off.
        return false;
    }

    @Override
    public void init() {
        setTabTitle("我的考试");
        ExamListViewProxy listViewProxy = new ExamListViewProxy() {
            @Override
            public Observable<List<ExamBean>> getData(int p) {
                return ExamAPI.getMyExamList(null, p);
            }
        };
        getViewProxyMannger().addViewProxy(findViewById(R.id.vp_list), listViewProxy, listViewProxy.getDefaultTag());
        // Loads the first page only after the proxy is attached to its container.
        listViewProxy.initData();
    }
}
