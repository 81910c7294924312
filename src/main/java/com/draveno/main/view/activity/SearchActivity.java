/*
 * Search screen. A SearchViewProxy placed in mVpSeachContainer reports each submitted key, which
 * is stored in mKeyWord before mRefreshView.initData() is triggered. The refresh view then calls
 * loadData. loadData builds a request for that keyword and maps the response into a flat list of
 * section headers and rows for SearchAdapter. Paging and pull-to-refresh are disabled, so loads
 * start only from the search callback. mKeyWord is the state shared by the listener and the
 * request, and it must be set before initData runs.
 */
package com.draveno.main.view.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.refresh.RxRefreshView;
import com.draveno.common.server.RequestFactory;
import com.draveno.common.server.entity.Data;
import com.draveno.common.utils.L;
import com.draveno.common.utils.ListUtil;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.data.ProjectDataHelper;
import com.draveno.main.R;
import com.draveno.main.adapter.SearchAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.bean.SearchSectionBean;
import com.draveno.main.view.proxy.search.SearchViewProxy;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

  @BindView(R.id.refreshView)
  RxRefreshView<SearchSectionBean> mRefreshView;
  @BindView(R.id.vp_seach_container)
  ViewGroup mVpSeachContainer;
  @BindView(R.id.btn_cancle)
  TextView mBtnCancle;
  //关键字
  private String mKeyWord;

  //列表适配器
  private SearchAdapter mSearchAdapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  public void init() {
    setDefaultStatusBarPadding();

    // Both are disabled, so data is loaded only through initData from the search listener.
    mRefreshView.setLoadMoreEnable(false);
    mRefreshView.setRefreshEnable(false);
    // The adapter starts with no data, and rows arrive through the data listener set below.
    mSearchAdapter = new SearchAdapter(null, this);
    mRefreshView.setAdapter(mSearchAdapter);
    mRefreshView.setReclyViewSetting(RxRefreshView.ReclyViewSetting.createLinearSetting(this));
    SearchViewProxy searchViewProxy = new SearchViewProxy();
    searchViewProxy.setAutoFocus(true);
    searchViewProxy.setHint(getString(R.string.main_search_hint));
    searchViewProxy.setSeacherListner(new SearchViewProxy.SeacherListner() {
      @Override
      public void search(String key) {
        mKeyWord = key;
        L.e("搜索了==" + key);
        if (mRefreshView != null) {
          mRefreshView.initData();
        }
      }
    });
    searchViewProxy.putArgs("view_position", 0);
    // The proxy is attached into the container through the activity's proxy manager, under the
    // proxy's default tag.
    getViewProxyMannger().addViewProxy(mVpSeachContainer, searchViewProxy, searchViewProxy.getDefaultTag());
    mRefreshView.setDataListner(new RxRefreshView.DataListner<SearchSectionBean>() {
      @Override
      public Observable<List<SearchSectionBean>> loadData(int page) {
        // page is ignored, because with load-more disabled only the initial load is requested.
        return requestSearch();
      }

      @Override
      public void compelete(List<SearchSectionBean> data) {

      }

      @Override
      public void error(Throwable e) {

      }
    });
  }

  private Observable<List<SearchSectionBean>> requestSearch() {
    // Calls the request manager's cancle for Home.Search before building the new request, so an
    // earlier search in flight is dropped in favor of this keyword.
    RequestFactory.getRequestManager().cancle("Home.Search");
    return MainAPI.getHomeSearch(mKeyWord).map(new Function<Data<JSONObject>, List<SearchSectionBean>>() {
      @Override
      public List<SearchSectionBean> apply(Data<JSONObject> jsonObjectData) throws Exception {
        // A non-zero code maps to an empty list instead of an error.
        if (jsonObjectData.getCode() != 0) {
          return new ArrayList<>(0);
        }
        if (mSearchAdapter != null) {
          mSearchAdapter.setKeyId(mKeyWord);
        }
        // The response info is read as a teacher array, parsed directly into LecturerBean by
        // fastjson, and a course array, passed through ProjectDataHelper.formatProject.
        JSONObject object = jsonObjectData.getInfo_0();
        List<LecturerBean> lecturers = JSON.parseArray(object.getJSONArray("teacher").toJSONString(), LecturerBean.class);
        List<ProjectBean> projects = ProjectDataHelper.formatProject(object.getJSONArray("course"));
        return createSection(lecturers, projects);
      }
    });
  }

  /**
   * Puts each group's header before its items and skips empty groups; 2 teachers and 3 courses
   * give 7 rows: teacher header, 2 teacher rows, course header, 3 course rows.
   */
  private List<SearchSectionBean> createSection(List<LecturerBean> lecturerBeans, List<ProjectBean> projects) {
    List<SearchSectionBean> datas = new ArrayList<>();
    //老师
    if (ListUtil.haveData(lecturerBeans)) {
      // The second flag is true for the teacher header and false for the course header.
      datas.add(new SearchSectionBean(true, true, getString(R.string.about_relevant_teacher)));
      for (LecturerBean bean : lecturerBeans) {
        datas.add(new SearchSectionBean(bean));
      }
    }
    //课程
    if (ListUtil.haveData(projects)) {
      datas.add(new SearchSectionBean(true, false, getString(R.string.about_relevant_course)));
      for (ProjectBean bean : projects) {
        datas.add(new SearchSectionBean(bean));
      }
    }
    return datas;
  }

  @OnClick(R.id.btn_cancle)
  public void close() {
    onBackPressed();
  }
}
