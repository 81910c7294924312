/*
 * Drives a project detail page whose bean type is the ProjectBean subclass returned by initClass.
 * initView reads the "id" argument set through putProjectId and requests the project detail for
 * that class. The response is stored in mData and handed to the optional refresh listener, and
 * setData then draws it. The VIP, coupon and group-buy check methods each add, update or remove a
 * sub-view fetched through ARouter, so those areas follow the latest data on every reload. The
 * lecturer area is created once and refilled on each setData.
 */
package com.draveno.detail.view.proxy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draveno.common.proxy.BaseViewProxy;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.WaitObserver;
import com.draveno.common.utils.ListUtil;
import com.draveno.detail.R;
import com.draveno.detail.R2;
import com.draveno.detail.api.DetailApi;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.ProjectBean;
import com.draveno.inside.busniess.INavProvider;
import com.draveno.inside.busniess.VipHelper;
import com.draveno.inside.busniess.ui.UIFactory;
import com.draveno.inside.view.NotifyViewProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInsViewProxy<T extends ProjectBean> extends RxViewProxy {
    @BindView(R2.id.tv_title)
    protected TextView mTvTitle;
    @BindView(R2.id.tv_first_title)
    protected TextView mTvFirstTitle;
    @BindView(R2.id.tv_centerTag)
    protected TextView mTvCenterTag;
    @BindView(R2.id.tv_study_count)
    protected TextView mTvStudyCount;
    @BindView(R2.id.tv_Price)
    protected TextView mTvPrice;
    @BindView(R2.id.tv_projectIntroduce)
    protected TextView mTvProjectIntroduce;
    @BindView(R2.id.vp_container)
    protected ViewGroup mVpContainer;
    @BindView(R2.id.vp_lectuer_container)
    protected ViewGroup mVpLectuerContainer;
    @BindView(R2.id.vip_container)
    protected FrameLayout mVipContainer;
    @BindView(R2.id.coupon_container)
    protected ViewGroup mCouponContainer;

    @BindView(R2.id.group_work_user_container)
    protected ViewGroup mGroupWorkUserContainer;


    protected LecturerBean mLecturerBean;
    protected T mData;

    /**
     * initClass runs from a field initializer, during construction and before the subclass's own
     * field initializers and constructor, so an override must not depend on the subclass's
     * instance fields.
     */
    protected Class<T> cs = initClass();

    private TutorItemViewProxy mTutorItemViewProxy;
    private TeacherItemProxy mTeacherItemProxy;
    private BaseViewProxy mVipViewProxy;

    @Override
    protected void initView(ViewGroup parentView) {
        super.initView(parentView);
        // putProjectId must already have stored "id", and the public getData() reuses the same id
        // for reloads.
        getData((String)getArgMap().get("id"));
    }

    private void getData(String id) {
        // Without a bean class no request is made, and the view stays as it was laid out.
        if (cs == null) {
            return;
        }
        DetailApi.getProjectDetail(id, cs)
                .compose(this.<T>bindUntilOnDestoryEvent())
                .subscribe(new WaitObserver<T>(getActivity()) {
                    @Override
                    public void onNextTo(T data) {
                        mVpContainer.setVisibility(View.VISIBLE);
                        mData = data;
                        // The listener gets the bean before setData runs, so it sees it before
                        // setData fills in a missing payMoney.
                        if (mRefreshListner != null) {
                            mRefreshListner.refreshData(data);
                        }
                        setData(data);
                        checkVip(data);
                        checkCoupon(data);
                        checkGroupWorkUser(data);
                    }
                });
    }

    /**
     * The coupon view is fetched through the router on the first data with coupon titles, and
     * reused for later data until data without coupons removes it.
     */
    protected void checkCoupon(T data) {
        if (ListUtil.size(data.getCouponTitle()) > 0) {
            if (mNotifyViewProxy == null) {
                mNotifyViewProxy = (DialogViewProxy) ((INavProvider) ARouter.getInstance().build("/shop/Coupon").navigation(getActivity())).getShopBottomView();
                mNotifyViewProxy.setData(data);
                getViewProxyMannger().addViewProxy(mCouponContainer, mNotifyViewProxy, mNotifyViewProxy.getDefaultTag());
            } else {
                mNotifyViewProxy.setData(data);
            }
        } else {
            if (mNotifyViewProxy != null) {
                getViewProxyMannger().removeViewProxy(mNotifyViewProxy);
                mNotifyViewProxy = null;
            }
        }
    }


    //添加拼团
    protected void checkGroupWorkUser(final T data) {

        // Example: pinkNum 3 on the first load fetches and adds the group-buy view. A reload with
        // pinkNum 0 removes it and clears the field, so a later positive value fetches a fresh
        // view.
        if (data.getPinkNum() > 0) {
            if (mGroupWorkViewProxy == null) {
                mGroupWorkViewProxy = (NotifyViewProxy<ProjectBean>) ((INavProvider) ARouter.getInstance().build("/shop/GroupWorkViewproxy").navigation(getActivity())).getShopBottomView();

                mGroupWorkViewProxy.setData(data);
                getViewProxyMannger().addViewProxy(mGroupWorkUserContainer, mGroupWorkViewProxy, mGroupWorkViewProxy.getDefaultTag());
            } else {
                mGroupWorkViewProxy.setData(data);
            }
        } else {
            if (mGroupWorkViewProxy != null) {
                getViewProxyMannger().removeViewProxy(mGroupWorkViewProxy);
                mGroupWorkViewProxy = null;
            }
        }
    }


    protected NotifyViewProxy<ProjectBean> mGroupWorkViewProxy;

    protected DialogViewProxy mNotifyViewProxy;

    /**
     * Reloads with the id already in the argument map, so a refresh needs no new putProjectId
     * call.
     */
    public void getData() {
        getData((String) getArgMap().get("id"));
    }

    public abstract Class<T> initClass();

    protected void setData(T data) {
        mVpContainer.setVisibility(View.VISIBLE);
        if (data != null) {
            setTitle(data.getTitle());
            mTvPrice.setText(data.getHandlePrice());
            mTvPrice.setTextColor(UIFactory.getPriceViewColor(data.getPaytype()));
            mTvStudyCount.setText(data.getStudyCount());
            mTvStudyCount.setText(getString(R.string.study_person_count, data.getStudyCount()));
            mTvProjectIntroduce.setText(data.getIntroduce());
            mLecturerBean = data.getLecturerBean();
            List<LecturerBean> tutorLecturerBeans = data.getTutor();
            // Created only on the first setData call. Later calls reuse it and pass it the new
            // lecturer list.
            if (mTutorItemViewProxy == null) {
                mTutorItemViewProxy = new TutorItemViewProxy();
                getViewProxyChildMannger().addViewProxy(mVpLectuerContainer, mTutorItemViewProxy, mTutorItemViewProxy.getDefaultTag());
            }

            // The main lecturer is flagged with isMainLecturer 1 and put at index 0, so with
            // tutors A and B the list shown is main, A, B. When there are no tutors a new list is
            // used, and it holds only the main lecturer if there is one.
            List<LecturerBean> lecturerBeans = tutorLecturerBeans != null ? tutorLecturerBeans : new ArrayList<LecturerBean>();

            if (mLecturerBean != null) {
                mLecturerBean.setIsMainLecturer(1);
                lecturerBeans.add(0, mLecturerBean);
            }
            mTutorItemViewProxy.setLecturerBeanToUI(lecturerBeans);

            // With no tutors, a TeacherItemProxy for the main lecturer is also shown. The previous
            // one is removed first, so repeated loads do not stack copies.
            if (!ListUtil.haveData(tutorLecturerBeans)) {  //没有辅导老师的时候显示老师信息
                if (mLecturerBean != null) {
                    TeacherItemProxy item = new TeacherItemProxy();
                    item.setLecturerBeanToUI(mLecturerBean);
                    getViewProxyChildMannger().removeViewProxy(mTeacherItemProxy);
                    mTeacherItemProxy = item;
                    getViewProxyChildMannger().addViewProxy(mVpLectuerContainer, item, item.getDefaultTag());
                }
            }
            checkVip(data);
            // payMoney is filled from VipHelper only when the bean arrived without one, so a value
            // from the server is kept.
            if (data.getPayMoney() == null) data.setPayMoney(VipHelper.getPayMoney(data));
        }
    }

    private void checkVip(ProjectBean data) {
        int isShowVip = data.getIsShowVip();
        // Three cases: isShowVip above 0 with no view fetches one through the router and adds it;
        // above 0 with a view passes the new data and notifies it; otherwise an existing view is
        // removed and cleared. Example: loads with 1, 1, then 0 create the view, update it, then
        // remove it.
        if (isShowVip > 0 && mVipViewProxy == null) { //会员课程，添加会员视图
            mVipViewProxy = ((INavProvider) ARouter.getInstance().build("/main/ProjectVipViewViewProxy").navigation(getActivity())).getShopBottomView();
            mVipViewProxy.putArgs("data", data);
            getViewProxyMannger().addViewProxy(mVipContainer, mVipViewProxy, mVipViewProxy.getDefaultTag());
        } else if (isShowVip > 0 && mVipViewProxy != null) { //展示会员信息
            mVipViewProxy.putArgs("data", data);
            mVipViewProxy.notifyDataChanged();
        } else if (mVipViewProxy != null) { //清除会员
            getViewProxyMannger().removeViewProxy(mVipViewProxy);
            mVipViewProxy = null;
        }
    }

    public void setTitle(String name) {
        mTvTitle.setText(name);
    }

    /**
     * Must be called before the view is initialised, since initView reads "id" from the argument
     * map.
     */
    public void putProjectId(String id) {
        getArgMap().put("id", id);
    }


    public interface RefreshListner<T> {
        public void refreshData(T data);
    }

    public void setRefreshListner(RefreshListner<T> refreshListner) {
        mRefreshListner = refreshListner;
    }

    private RefreshListner<T> mRefreshListner;

}
