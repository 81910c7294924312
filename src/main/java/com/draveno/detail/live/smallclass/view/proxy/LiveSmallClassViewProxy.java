/*
 * Drives a small-class live screen. It keeps one element proxy per user id, seats those elements,
 * and shows them in either a small or a full-screen container. initView builds the teacher element
 * and the small container. initSdk then creates the AgoraLivePresenter, whose remote-user
 * callbacks add or remove student elements, mark the teacher online or offline, or attach a
 * shared-screen surface. mElementMap is handed by reference to both containers and is also read by
 * the mute callbacks. Subclasses supply the two ViewGroups that host the containers, and onFinish
 * destroys the presenter.
 */
package com.draveno.detail.live.smallclass.view.proxy;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.business.live.IRemoteUserStateChangeListner;
import com.draveno.detail.live.business.live.presenter.AgoraLivePresenter;
import com.draveno.detail.live.business.live.presenter.SufaceViewProvider;
import com.draveno.detail.live.business.live.view.ILiveView;
import com.draveno.detail.live.business.socket.teaching.callback.LiveControllListner;
import com.draveno.detail.live.smallclass.model.SeatModel;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.StudentElementViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.TeacherElementViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.container.BaseLiveContainrViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.container.BigLiveContainrViewProxy;
import com.draveno.detail.live.smallclass.view.proxy.element.container.SmallLiveContainViewProxy;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.inside.bean.LiveBean;

public abstract class LiveSmallClassViewProxy extends RxViewProxy implements ILiveView<SurfaceView>,View.OnClickListener ,LiveControllListner {

    /**
     * A remote uid equal to this value's decimal string is routed to the screen-share path instead
     * of the user-element path.
     */
    private static final int SHARED_SCREEN_ID= 999999999;

    public static final int STATE_SMALL=0;

    public static final int STATE_FULL_SCREEN=1;

    /**
     * Starts small, so the first refreshUIByState builds the small container.
     */
    private int mState=STATE_SMALL;


    /**
     * Keyed by user id. The same map instance is given to both containers, so entries added or
     * removed here are what they see on refreshSeat.
     */
    private ArrayMap<String, BaseElementViewProxy> mElementMap;

    private AgoraLivePresenter mAgoraLivePresenter;

    private SufaceViewProvider mSufaceViewProvider;


    private SeatModel mSeatModel;

    TeacherElementViewProxy mTeacherElement;

    private LecturerBean mLectureUserBean;
    private BaseLiveContainrViewProxy mCurrentContainer;
    private SmallLiveContainViewProxy mSmallLiveConainer;
    private BigLiveContainrViewProxy mBigLiveContainr;

    private LiveBean mLiveBean;


    private ViewGroup mContainer;
    @Override
    public int getLayoutId() {
        return R.layout.view_live_small_class;
    }


    @Override
    protected void initView(ViewGroup parent) {
        // mSufaceViewProvider and mContainer must exist before initData runs. initData already
        // ends with refreshUIByState, so this second call finds the same container and only
        // re-hides the teacher tools.
        super.initView(parent);

        mSufaceViewProvider=new SufaceViewProvider();

        mContainer=findViewById(R.id.container);

        initData();

        refreshUIByState();


    }

    private void initData() {

        initElementMap();
        //domian 数据
        mLiveBean=getIntent().getParcelableExtra("data");

        mLectureUserBean=mLiveBean.getLecturerBean();

        //房间信息
        initSeatInfo();

        //老师
        initTeacherElement();

        refreshUIByState();
    }

    private void initSeatInfo() {
        // The SeatModel is scoped to the activity, so any other component of that activity asking
        // for SeatModel gets this same instance.
        mSeatModel = ViewModelProviders.of(getActivity()).get(SeatModel.class);
        mSeatModel.init();

    }

    private void initTeacherElement() {
        //老师用户信息
        mTeacherElement=new TeacherElementViewProxy(){
            @Override
            public void selectIsFullScreen(boolean isSelectMode) {
                setState(isSelectMode ? STATE_FULL_SCREEN : STATE_SMALL);
            }
        };

        mTeacherElement.setCurrentUser(mLectureUserBean);

        // 添加到队列中
        mElementMap.put(mLectureUserBean.getId(),mTeacherElement);
        //老师占位
        mSeatModel.takeSeat(mTeacherElement);

    }


    private void initSmallLiveContainer() {

        // Created once and reused on every later return to small; it is registered with the child
        // manager inside getSmallContainer under its default tag.
        if(mSmallLiveConainer ==null) {
            mSmallLiveConainer=new SmallLiveContainViewProxy();
            mSmallLiveConainer.setLiveUid(mLiveBean.getLiveUid());
            mSmallLiveConainer.setSelfId(CommonAppConfig.getUid());
            mSmallLiveConainer.setElementMap(mElementMap);
            getViewProxyChildMannger().addViewProxy(getSmallContainer(), mSmallLiveConainer, mSmallLiveConainer.getDefaultTag());
        }
    }

    /**
     * Builds the container for the current state if needed, then switches to it. For example,
     * small to full on the first toggle creates the big container, moves the seat data across with
     * take, resumes the big container and refreshes its seats.
     */
    private void refreshUIByState() {

        //隐藏工具栏
        if(mTeacherElement!=null){
            mTeacherElement.hideToolsNow();
        }

        if(mState==STATE_SMALL){
            initSmallLiveContainer();
        }else if(mState==STATE_FULL_SCREEN){
            initBigLiveContainer();
        }

        BaseLiveContainrViewProxy targetContainer;

        if(mState==STATE_SMALL){
            targetContainer=mSmallLiveConainer;
        }else{
            targetContainer=mBigLiveContainr;
        }

        // On the first call there is nothing to migrate, so the chosen container only lays out its
        // seats.
        if(mCurrentContainer ==null){
            mCurrentContainer=targetContainer;
            mCurrentContainer.refreshSeat();
        }else if(targetContainer!= mCurrentContainer){
            //更新位置信息
            targetContainer.take(mCurrentContainer);
            //切换 旧的停止，新的开始
            if(mCurrentContainer==mBigLiveContainr){
                // Only the big container is paused or resumed. Full to small pauses it, small to
                // full resumes it, and the small container keeps running in both states.
                mBigLiveContainr.pause();
            }else if(targetContainer==mBigLiveContainr){
                mBigLiveContainr.resume();
            }
            mCurrentContainer=targetContainer;
            mCurrentContainer.refreshSeat();
        }


    }



    private void setState(int state) {
        // Returns early on an unchanged state, so the tool hiding and container switch run only on
        // real changes.
        if(state==mState){
            return;
        }
        this.mState=state;
        refreshUIByState();
    }



    /**
     * Built lazily the first time full-screen is entered, then reused.
     */
    private void initBigLiveContainer() {
        if(mBigLiveContainr ==null) {
            mBigLiveContainr=new BigLiveContainrViewProxy();
            mBigLiveContainr.setElementMap(mElementMap);
            mBigLiveContainr.setLiveUid(mLiveBean.getLiveUid());
            mBigLiveContainr.setSelfId(CommonAppConfig.getUid());

            getViewProxyChildMannger().addViewProxy(getBigContainer(), mBigLiveContainr, mBigLiveContainr.getDefaultTag());
        }
    }


    /**
     * The teacher receives the presenter only if initView has already created mTeacherElement.
     * Students added later get whatever presenter exists when they come online.
     */
    public void initSdk(@Nullable String channelId) {
        mAgoraLivePresenter=new AgoraLivePresenter(this,channelId,CommonAppConfig.getIntegerUid());
        mAgoraLivePresenter.setRemoteUserStateChangeListner(new IRemoteUserStateChangeListner() {
            @Override
            public void onRemoteUserMikeChange(String id, boolean isOpenVideo, int width, int height) {
                onRemoteUserMikeChangeEvent(id,isOpenVideo,width,height);
            }
        });



        if(mTeacherElement!=null) {
            mTeacherElement.setPresenter(mAgoraLivePresenter, mSufaceViewProvider);
        }

    }
    private void onRemoteUserMikeChangeEvent(String id, boolean isOpenVideo, int width, int height) {

        // The incoming id is compared as a string with the decimal form of SHARED_SCREEN_ID.
        if(StringUtil.equals(id, Integer.toString(SHARED_SCREEN_ID))) {
            onRemoteShareScreen(id,isOpenVideo,width,height);
        }else{


            if(isOpenVideo) {
                // For an ordinary uid, the user's profile is fetched first. The element is created
                // or shown only when that request emits, and the request is composed with
                // bindUntilOnDestoryEvent.
                LiveAPI.getUserInfo(id).compose(bindUntilOnDestoryEvent()).subscribe(new DefaultObserver<UserBean>() {
                    @Override
                    public void onNext(UserBean bean) {
                        upLineEvent(bean);
                    }
                });
            }else {
                downLineEvent(id);
            }
        }
    }

    private void onRemoteShareScreen(String id, boolean isOpenVideo, int width, int height) {
        if(isOpenVideo) {
            // Screen share on: the background turns black and the surface is added with
            // getSurfaceParm so it keeps the stream's aspect ratio. The state is forced back to
            // small, and the id is parsed as an int for the presenter.
            mContainer.setBackgroundColor(Color.BLACK);
            SurfaceView surface= mSufaceViewProvider.getSurfaceView(getActivity(), id);


            mContainer.addView(surface, getSurfaceParm(mContainer, width, height ));
            mContainer.setOnClickListener(this);
            setState(STATE_SMALL);
            if(mAgoraLivePresenter!=null){
                mAgoraLivePresenter.addSuface(Integer.parseInt(id));
            }
        }else {
            // Screen share off undoes each step: the background becomes transparent, clicks are
            // disabled, and the surface is released from the presenter and then from the provider.
            mContainer.setBackgroundColor(Color.TRANSPARENT);
            mContainer.setOnClickListener(null);
            mContainer.setClickable(false);
            if(mAgoraLivePresenter!=null){
                mAgoraLivePresenter.removeSuface(Integer.parseInt(id));
            }
            mSufaceViewProvider.removeSurfaceView(id);
        }
    }

    private void downLineEvent(String id) {

        BaseElementViewProxy element= mElementMap.get(id);
        if(element==null){
            return;
        }

        // The teacher's element is never removed when the teacher goes offline; only its cover
        // visibility changes, so it keeps its seat and map entry for the next upLineEvent.
        if(element instanceof TeacherElementViewProxy){
            element.checkConverVisible(false);
            return;
        }

        // A student is removed from the map, the surfaces, the child proxies and the seat model,
        // and then the current container redraws without them.
        if(mElementMap!=null) {
            mElementMap.remove(id);
        }
        if(mSufaceViewProvider!=null){
            mSufaceViewProvider.removeSurfaceView(id);
        }

        getViewProxyChildMannger().removeViewProxy(element);
        if(mSeatModel!=null){
            mSeatModel.leaveSeat(element);
        }

        if(mCurrentContainer!=null){
            mCurrentContainer.refreshSeat();
        }


    }

    private void upLineEvent(UserBean userBean) {
        //老师上线
        if(StringUtil.equals(userBean.getId(),mLectureUserBean.getId())){
            BaseElementViewProxy proxy = mElementMap.get(userBean.getId());
            proxy.setShowVideo(true);
        }else {
            addStudentElement(userBean);
        }

    }

    private void addStudentElement(UserBean userBean) {
        String id=userBean.getId();
        BaseElementViewProxy baseElementProxy=mElementMap.get(id);
        // A repeated online event for the same id reuses the existing element and only refreshes
        // seats, so no second seat is taken.
        if(baseElementProxy==null) {
            baseElementProxy = new StudentElementViewProxy();
            baseElementProxy.setCurrentUser(userBean);
            baseElementProxy.setPresenter(mAgoraLivePresenter, mSufaceViewProvider);
            mElementMap.put(id, baseElementProxy);
            if(mSeatModel!=null) {
                mSeatModel.takeSeat(baseElementProxy);
            }

        }

        if(mCurrentContainer!=null){
            mCurrentContainer.refreshSeat();
        }
    }

    private void initElementMap() {
        if(mElementMap==null){
            mElementMap=new ArrayMap<>();
        }
    }


    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void joinRoomSucc() {

    }

    @Override
    public void leaveRoomSucc() {
        ToastUtil.show(getString(R.string.leave_class_succ));
    }

    public void joinRoom(String uid) {
        if(mAgoraLivePresenter!=null){
            mAgoraLivePresenter.joinRoom(uid);
        }
    }

    @Override
    public SurfaceView getSuface(String uid) {
        return mSufaceViewProvider.getSurfaceView(getActivity(),uid);
    }

    /**
     * Fits a stream of width x height inside the container's padded area while keeping its aspect
     * ratio, centred.
     */
    public FrameLayout.LayoutParams getSurfaceParm(ViewGroup iContainer, int width, int height) {

        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(0,0);

        //container
        double cWidth=iContainer.getWidth();
        cWidth=cWidth-iContainer.getPaddingLeft()-iContainer.getPaddingRight();
        double cHeight=iContainer.getHeight();
        cHeight=cHeight-iContainer.getPaddingTop()-iContainer.getPaddingBottom();

        // cr and cb are how many times the stream exceeds the container per axis; the larger one
        // is the axis that fills. Example: container 1000x500, stream 1920x1080 gives cr=1.92 and
        // cb=2.16. Height fills, so width = 1920/2.16 = 888.
        double cr=width/cWidth;
        double cb=height/cHeight;

        if(cr>cb){
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (height/cr);
            layoutParams.gravity= Gravity.CENTER;
        }else if(cb>cr){
            layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = (int) (width/cb);
            layoutParams.gravity=Gravity.CENTER;
        }else {
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height =ViewGroup.LayoutParams.MATCH_PARENT;
        }

        return layoutParams;
    }


    @Override
    public void onFinish() {
        super.onFinish();
        // Releases the SDK presenter after the base finish handling; it is skipped if initSdk
        // never ran.
        if(mAgoraLivePresenter!=null){
            mAgoraLivePresenter.destroy();
        }
    }

    public void changeRole(int mine) {
        if(mAgoraLivePresenter!=null){
            mAgoraLivePresenter.changeRole(mine);
        }
    }

    @Override
    public void onClick(View v) {

    }


    public abstract ViewGroup getBigContainer();

    public abstract ViewGroup getSmallContainer();


    @Override
    public void muteAudio(String uid, boolean isOpend) {
        if(mElementMap ==null){
            return;
        }
        // Audio mute acts only for the local user; for any other uid this call does nothing.
        if(StringUtil.equals(uid,CommonAppConfig.getUid())){
            if(mAgoraLivePresenter!=null){
                mAgoraLivePresenter.muteAudio(isOpend);
            }
        }
    }

    @Override
    public void muteVideo(String uid, boolean isOpend) {

        if(mElementMap ==null){
            return;
        }
        // For the local user, the presenter mutes local video and the user's own element gets
        // setSelfVideo with the inverted flag. For any other uid, only that element's shown video
        // is toggled, again with the inverted flag.
        if(StringUtil.equals(uid,CommonAppConfig.getUid())){
            if(mAgoraLivePresenter!=null){
                mAgoraLivePresenter.muteVideo(isOpend);
            }
            BaseElementViewProxy proxy= mElementMap.get(uid);
            if(proxy!=null){
                proxy.setSelfVideo(!isOpend);
            }
        }else{

            if(mElementMap ==null){
                return;
            }

            BaseElementViewProxy holderJudge = mElementMap.get(uid);
            if(holderJudge!=null){
                holderJudge.setShowVideo(!isOpend);
            }

        }
    }


}
