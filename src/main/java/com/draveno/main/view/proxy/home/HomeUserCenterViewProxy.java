/*
 * Shows the user's own center page: a profile header, counters, a pooled list of menu items and a
 * five-column grid of study shortcuts, with taps routed to other screens. loadData fetches base
 * info as JSON, stores the user bean through CommonAppConfig, fills the header and counters, sets
 * values on two menu items and feeds both adapters. Reloads happen when the page becomes visible,
 * on a "login" event, and when the profile editor returns RESULT_OK. A "coin_change" event updates
 * only the balance text. Taps on list rows and grid cells both reach clickItem, which opens a web
 * page when the item has an href and otherwise dispatches on the item id.
 */
package com.draveno.main.view.proxy.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.HtmlConfig;
import com.draveno.common.activity.WebViewActivity;
import com.draveno.common.bean.UserItemBean;
import com.draveno.common.glide.ImgLoader;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.DpUtil;
import com.draveno.common.utils.JsonUtil;
import com.draveno.common.utils.StringUtil;
import com.draveno.homework.exam.view.activity.CertificateExamActivity;
import com.draveno.homework.exam.view.activity.CollectinExamActivity;
import com.draveno.homework.view.activity.MyHomeWorkActivity;
import com.draveno.homework.wrongtopic.view.activity.MyWrongQuestionActivity;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.inside.widet.linear.ListPool;
import com.draveno.inside.widet.linear.PoolLinearListView;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;
import com.draveno.main.R;
import com.draveno.main.R2;
import com.draveno.main.adapter.MainCenterItemAdapter;
import com.draveno.main.adapter.MainCenterStudyAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.api.project.MyBuyCourseProjectDataProvider;
import com.draveno.main.members.view.activity.MyMembersActivity;
import com.draveno.main.spread.view.activity.MyIntegral2Activity;
import com.draveno.main.spread.view.activity.PromotionCenterActivity;
import com.draveno.main.view.activity.CoursewareActivity;
import com.draveno.main.view.activity.EditProfileActivity;
import com.draveno.main.view.activity.FeedBackActivity;
import com.draveno.main.view.activity.FollowLectureActivity;
import com.draveno.main.view.activity.MyBalanceActivity;
import com.draveno.main.view.activity.MyExamActivity;
import com.draveno.main.view.activity.MyPraiseActivity;
import com.draveno.main.view.activity.ProjectListActivity;
import com.draveno.main.view.activity.SettingActivity;
import com.draveno.main.view.activity.TeacherHomeActivity;
import com.draveno.shop.coupon.view.acitivty.MyCouponActivity;
import com.draveno.shop.view.actvity.MyOrderActivity;

import java.util.List;

/**
 * @ClassName HomeUserCenterViewProxy
 * @Description 我的中心
 */
public class HomeUserCenterViewProxy extends RxViewProxy implements ViewGroupLayoutBaseAdapter.OnItemClickListener<UserItemBean>, BaseQuickAdapter.OnItemClickListener {
    /**
     * 校园课程
     */
    public static final int TYPE_BUYED = 1;
    /**
     * 课件下载
     */
    public static final int TYPE_COURSEWARE = 2;
    /**
     * 意见反馈
     */
    public static final int TYPE_FEEDBACK = 3;
    /**
     * 关于我们
     */
    public static final int TYPE_ABOUT = 4;
    /**
     * 个人资料
     */
    public static final int MAIN_ME_SETTING = 6;
    /**
     * 课后作业
     */
    public static final int MAIN_HOME_WORK = 7;
    /**
     * 错题集
     */
    public static final int MAIN_WRONG_QUESTION = 8;
    /**
     * 推广中心
     */
    public static final int MAIN_PROMOTION_CENTER = 9;
    /**
     * 我的码子
     */
    public static final int MAIN_MY_CODE = 10;
    /**
     * 课堂赞赏
     */
    public static final int MAIN_CLASSROOM_PRAISE = 11;
    /**
     * 我的考试
     */
    public static final int MAIN_MY_EXAM = 12;
    /**
     * 收藏题目
     */
    public static final int MAIN_COLLECT_QUESTION = 13;
    /**
     * 我的成就
     */
    public static final int MAIN_ACHIEVEMENT = 14;
    /**
     * Unlike the other item ids this one is private, but clickItem still dispatches it to the
     * members screen.
     */
    private static final int  MAIN_MEMBERS= 15;
    @BindView(R2.id.img_bg)
    ImageView mImgBg;
    @BindView(R2.id.img_avator)
    RoundedImageView mImgAvator;
    @BindView(R2.id.icon_vip)
    ImageView mIconVip;
    @BindView(R2.id.listView)
    PoolLinearListView mListView;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.tv_id)
    TextView mTvId;
    @BindView(R2.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R2.id.tv_coupon)
    TextView mTvCoupon;
    @BindView(R2.id.tv_balance)
    TextView mTvBalance;
    @BindView(R2.id.tv_follow_lecturers)
    TextView mTvFollowLecturers;
    @BindView(R2.id.reclyView_test)
    RecyclerView mReclyViewTest;
    @BindView(R2.id.v_teacher_tag)
    TextView mVTeacherTag;
    @BindView(R2.id.point_wait_pay)
    TextView mPointWaitPay;
    /**
     * 积分
     */
    private float mIntegral;
    /**
     * Adapter for the study grid. This class is its click listener, and grid taps arrive in
     * onItemClick.
     */
    MainCenterStudyAdapter mMainCenterStudyAdapter;
    /**
     * Adapter for the menu list. Its rows are delivered through onItemClicked.
     */
    MainCenterItemAdapter mainCenterItemAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_home_user_center;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        // The header is pushed below the status bar by the bar height plus 20dp in pixels. For
        // example, a 72px bar on a 3x screen gives 72 + 60 = 132px.
        int statusHeight = CommonAppConfig.statuBarHeight() + DpUtil.dp2px(20);
        // The existing params object is changed in place rather than replaced.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mImgAvator.getLayoutParams();
        lp.topMargin = statusHeight;
        // Both adapters start with null data and are filled only by loadData.
        mainCenterItemAdapter = new MainCenterItemAdapter(null);
        mainCenterItemAdapter.setOnItemClickListener(this);
        mListView.setListPool(new ListPool());
        mListView.setAdapter(mainCenterItemAdapter);

        mMainCenterStudyAdapter = new MainCenterStudyAdapter(null);
        mMainCenterStudyAdapter.setOnItemClickListener(this);
        // Five spans with vertical scrolling turned off make the grid lay out fully inside the
        // page. For example, seven study items fill one row of 5 and a second row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mReclyViewTest.setLayoutManager(gridLayoutManager);
        mReclyViewTest.setAdapter(mMainCenterStudyAdapter);
        // The observer is tied to the activity's lifecycle. The null check skips the update once
        // the bound view field has been cleared.
        LiveEventBus.get("coin_change", String.class).observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String coin) {
                if (mTvBalance != null) {
                    mTvBalance.setText(coin);
                }
            }
        });
        // a login from this page shows the learner
        LiveEventBus.get("login").observe(getActivity(), o -> loadData());
    }

    private void loadData() {
        // bindToLifecycle ties the request to this proxy's lifecycle, so a result that arrives
        // after it ends is not delivered to the views.
        MainAPI.getBaseInfoJson().compose(bindToLifecycle()).subscribe(new DefaultObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject objData) {
                LecturerBean bean = objData.toJavaObject(LecturerBean.class);
                // The bean is stored before the views are filled, so code reading the user through
                // CommonAppConfig sees the fresh data.
                CommonAppConfig.setUserBean(bean);
                ImgLoader.display(getActivity(), bean.getAvatarThumb(), mImgAvator);
                mTvName.setText(bean.getUserNiceName());
                mTvId.setText(getString(R.string.id_append, bean.getId()));
                // A vipid of 1 shows the normal tag and 2 shows the super tag. Any other value,
                // including a missing key (read as 0), clears the icon.
                int vipId = objData.getIntValue("vipid");
                if (vipId == 1) {
                    ImgLoader.display(getActivity(), R.drawable.icon_vip_tag_normal, mIconVip);
                } else if (vipId == 2) {
                    ImgLoader.display(getActivity(), R.drawable.icon_vip_tag_super, mIconVip);
                } else {
                    mIconVip.setImageDrawable(null);
                }
                // Only type 1 shows the teacher tag. INVISIBLE keeps the tag's space in the
                // layout, so the header does not shift.
                if (bean.getType() == 1) {
                    mVTeacherTag.setVisibility(View.VISIBLE);
                } else {
                    mVTeacherTag.setVisibility(View.INVISIBLE);
                }
                // The orders_no count goes to the pending-payment badge through
                // UIFactory.setTextCount.
                int point = objData.getIntValue("orders_no");
                UIFactory.setTextCount(mPointWaitPay, point);
                String follows = objData.getString("follows");
                int praisenums = objData.getIntValue("praisenums");
                mIntegral = objData.getFloatValue("integral");
                String praiseText = null;
                // A zero praise count leaves praiseText null, so the praise item then carries no
                // value. For example, 0 gives null and 3 gives "3次".
                if (praisenums != 0) {
                    praiseText = praisenums + "次";
                }
                // The same formatted integral text is used for the counter and for the my-code
                // menu item.
                String integralText = StringUtil.getFormatFloat(mIntegral);
                mTvIntegral.setText(integralText);
                mTvCoupon.setText("0");
                mTvBalance.setText(UIFactory.createPrice(bean.getCoin()));
                mTvFollowLecturers.setText(follows);
                String couponsNums = objData.getString("couponnums");
                // This replaces the "0" set above with the server's couponnums string.
                mTvCoupon.setText(couponsNums);
                List<UserItemBean> bodyItems = bean.getList();
                // Only the my-code and praise items get a value. The integral is the formatted float,
                // and praise is the count with "次" appended, e.g. "3次".
                for (UserItemBean itemBean : bodyItems) {
                    int id = itemBean.getId();
                    //我的码子
                    if (id == MAIN_MY_CODE) {
                        itemBean.setData(integralText);
                    } else if (id == MAIN_CLASSROOM_PRAISE) {//课堂赞赏
                        itemBean.setData(praiseText);
                    }
                }
                // The adapter null checks keep a late response from touching adapters that were
                // never created.
                if (mainCenterItemAdapter != null) {
                    mainCenterItemAdapter.setData(bodyItems);
                }
                // The "study" array is converted to UserItemBean objects for the grid, the same
                // item type the menu list uses.
                JSONArray jsonArray = objData.getJSONArray("study");
                List<UserItemBean> data = JsonUtil.getData(jsonArray, UserItemBean.class);
                if (mMainCenterStudyAdapter != null) {
                    mMainCenterStudyAdapter.setData(data);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Every time the page becomes visible it refetches, so returning to this tab shows current
        // counts.
        if (isVisible) {
            loadData();
        }
    }

    @Override
    public void onItemClicked(ViewGroupLayoutBaseAdapter<UserItemBean> adapter, View view, UserItemBean itemBean, int position) {
        clickItem(itemBean);
    }

    private void clickItem(UserItemBean itemBean) {
        // A non-empty href takes precedence over the id. For example, an item with id 10 and an
        // href opens the web page, not the integral screen.
        String href = itemBean.getHref();
        if (!TextUtils.isEmpty(href)) {
            WebViewActivity.forward(getActivity(), href);
        } else {
            int id = itemBean.getId();
            // Ids with no case below fall to default and do nothing.
            switch (id) {
                case TYPE_BUYED:
                    toSelfCourse(itemBean.getName());
                    break;
                case TYPE_COURSEWARE:
                    startActivity(CoursewareActivity.class);
                    break;
                case TYPE_FEEDBACK:
                    toFeedBack();
                    break;
                case TYPE_ABOUT:
                    toAbout();
                    break;
                case MAIN_ME_SETTING: {
                    toSetting();
                    break;
                }
                case MAIN_HOME_WORK:
                    toHomeWork();
                    break;
                case MAIN_WRONG_QUESTION:
                    toWrongQuestion();
                    break;
                case MAIN_PROMOTION_CENTER:
                    startActivity(PromotionCenterActivity.class);
                    break;
                case MAIN_MY_CODE:
                    // mIntegral is the value from the last loadData, and 0 if no load has finished
                    // yet.
                    MyIntegral2Activity.forward(getActivity(), mIntegral);
                    break;
                case MAIN_CLASSROOM_PRAISE:
                    startActivity(MyPraiseActivity.class);
                    break;
                case MAIN_MY_EXAM:
                    startActivity(MyExamActivity.class);
                    break;
                case MAIN_COLLECT_QUESTION:
                    startActivity(CollectinExamActivity.class);
                    break;
                case MAIN_ACHIEVEMENT:
                    startActivity(CertificateExamActivity.class);
                    break;
                case MAIN_MEMBERS:
                    startActivity(MyMembersActivity.class);
                    break;
                default:
            }
        }
    }

    private void toWrongQuestion() {
        startActivity(MyWrongQuestionActivity.class);
    }

    @OnClick(R2.id.tv_my_follow)
    public void toFollow() {
        startActivity(FollowLectureActivity.class);
    }

    @OnClick(R2.id.tv_my_code)
    public void toMyCode() {
        // This opens the same screen as the MAIN_MY_CODE menu item, with the same cached integral.
        MyIntegral2Activity.forward(getActivity(), mIntegral);
    }

    @OnClick(R2.id.tv_my_coupon)
    public void toMyCoupon() {
        startActivity(MyCouponActivity.class);
    }

    @OnClick(R2.id.tv_my_blance)
    public void toMyBlance() {
        startActivity(MyBalanceActivity.class);
    }

    @OnClick(R2.id.iv_wait_paid0)
    public void toOrderPosition0() {
        // The four order shortcuts pass tab positions 0 to 3 to MyOrderActivity, in the order of
        // their icons.
        MyOrderActivity.forward(getActivity(), 0);
    }

    @OnClick(R2.id.iv_wait_paid)
    public void toOrderPosition1() {
        MyOrderActivity.forward(getActivity(), 1);
    }

    @OnClick(R2.id.iv_wait_deliver)
    public void toOrderPosition2() {
        MyOrderActivity.forward(getActivity(), 2);
    }

    @OnClick(R2.id.iv_have_delivered)
    public void toOrderPosition3() {
        MyOrderActivity.forward(getActivity(), 3);
    }

    private void toHomeWork() {
        startActivity(MyHomeWorkActivity.class);
    }

    private void toAbout() {
        WebViewActivity.forward(getActivity(), HtmlConfig.ABOUT_US, false);
    }

    private void toSelfCourse(String title) {
        // The menu item's name becomes the screen title, and the provider supplies the
        // bought-course data.
        ProjectListActivity.forward(getActivity(), title, new MyBuyCourseProjectDataProvider());
    }

    @OnClick(R2.id.v_teacher_tag)
    public void toLectureHome() {
        // The tag opens the teacher home of the signed-in uid.
        TeacherHomeActivity.forward(getActivity(), CommonAppConfig.getUid());
    }

    @OnClick(R2.id.bg_toolbar)
    public void toEditUserMessage() {
        // Request code 1 is the value onActivityResult matches to trigger a reload.
        startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the profile editor reloads the page. A cancel or any other
        // request code does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    private void toFeedBack() {
        startActivity(FeedBackActivity.class);
    }

    private void toSetting() {
        startActivity(SettingActivity.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes the clicked adapter is the study grid's, and the item then follows the
        // same href-or-id routing as menu rows.
        clickItem(((MainCenterStudyAdapter) adapter).getItem(position));
    }

}
