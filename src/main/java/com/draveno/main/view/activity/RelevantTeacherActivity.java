/*
 * Reads the keyword from its extras and feeds a paged RxRefreshView. Each load asks the server for
 * that page of matching lecturers and wraps each one in a SearchSectionBean row, so the shared
 * SearchAdapter can draw it. The completion and error callbacks add nothing to the refresh view's
 * own handling, and an empty result shows the no-teacher tip.
 */
package com.draveno.main.view.activity;

import android.content.Context;
import android.content.Intent;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.main.R;
import com.draveno.main.adapter.SearchAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.SearchSectionBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关老师: every teacher matching the search's keyword, in the search's teacher rows; a teacher
 * opens the lecturer page.
 */
public class RelevantTeacherActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.learner_activity_title_list;
    }

    @Override
    public void init() {
        setTabTitle(R.string.learner_relevant_teacher);
        // Null if the page was started without the extra; it is passed to the API unchanged.
        final String keyword = getIntent().getStringExtra("keyword");
        RxRefreshView<SearchSectionBean> refreshView = findViewById(R.id.refreshView);
        // The adapter starts with no rows; the refresh view fills it from loadData.
        refreshView.setAdapter(new SearchAdapter(null, this));
        refreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this));
        refreshView.setNoDataTip(R.string.learner_no_teacher);
        refreshView.setDataListner(new RxRefreshView.DataListner<SearchSectionBean>() {
            @Override
            public Observable<List<SearchSectionBean>> loadData(int p) {
                // The lifecycle binding is applied after the mapping, so a reply that arrives
                // after the activity is destroyed is dropped.
                return MainAPI.getRelevantTeacher(keyword, p).map(new Function<List<LecturerBean>, List<SearchSectionBean>>() {
                    @Override
                    public List<SearchSectionBean> apply(List<LecturerBean> lecturers) {
                        // For example, a page of three lecturers becomes three rows in the same
                        // order, and an empty page becomes an empty list.
                        List<SearchSectionBean> rows = new ArrayList<>();
                        for (LecturerBean bean : lecturers) {
                            rows.add(new SearchSectionBean(bean));
                        }
                        return rows;
                    }
                }).compose(bindUntilOnDestoryEvent());
            }

            @Override
            public void compelete(List<SearchSectionBean> data) {

            }

            @Override
            public void error(Throwable e) {

            }
        });
        // The first page is requested only once the adapter, layout and listener are all set.
        refreshView.initData();
    }

    /**
     * Starts the page with the keyword under the key that init reads.
     */
    public static void forward(Context context, String keyword) {
        Intent intent = new Intent(context, RelevantTeacherActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }
}
