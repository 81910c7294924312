/*
 * Hosts the live-room whiteboard. joinData reads the room number, app id and token from server
 * JSON, builds a room config from the current user, creates the room client once and joins. When
 * the join callback fires, it attaches the document fragment to the container and enables its
 * document service. It also acts as the router bridge: the fragment gets the room client through
 * it and registers itself as a receiver, and room broadcasts are passed on to every registered
 * receiver. Edit permission toggles the fragment's top toolbar, and onDestroy leaves the room.
 */
package com.draveno.detail.live.whitebroad.baibiayun;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.brtm.BRTMLogger;
import com.baijiayun.brtm.BRTMRoom;
import com.baijiayun.brtm.IBRTMRoom;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.listener.defalutImpl.BRTMSimpleRoomListener;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.models.BRTMUserInfo;
import com.draveno.common.CommonAppConfig;
import com.draveno.common.bean.UserBean;
import com.draveno.common.utils.L;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ToastUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.whitebroad.BaseWhiteBroadViewProxy;
import com.draveno.detail.live.whitebroad.baibiayun.document.BaseRouterFragment;
import com.draveno.detail.live.whitebroad.baibiayun.document.DocumentFragment;
import com.draveno.detail.live.whitebroad.baibiayun.router.IRouterBridge;
import com.draveno.detail.live.whitebroad.baibiayun.router.IRouterReceiver;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 百家云直播间
 */
public class BaiJiaYunWhiteBroadViewProxy extends BaseWhiteBroadViewProxy implements IRouterBridge {

    /**
     * Room client, created on the first joinData call and reused by later calls; onDestroy leaves
     * through it.
     */
    private IBRTMRoom mIBRTMRoom;

    /**
     * A new instance is made on each joinData call. It stays null before that, so permission calls
     * made earlier are ignored.
     */
    private DocumentFragment documentFragment;

    private ViewGroup mContainer;
    /**
     * Only onRoomJoined sets this, and showFragment refuses to attach anything while it is false.
     * No shown code sets it back to false.
     */
    private boolean isBrtmRoomJoined;

    @Override
    protected void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        // Container the fragment is added into by showFragment.
        mContainer = findViewById(R.id.container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_white_boroad_bai_jia;
    }

    /**
     * 老师授权
     *
     * @param teacher 是否老师授权
     */
    @Override
    public void canEditBoard(boolean teacher) {
        if (documentFragment != null) {
            documentFragment.setTopToolVisible(teacher);
        }
    }

    /**
     * 实现此方法，并添加自己要显示的fragment
     */
    @Override
    public void joinData(JSONObject obj) {
        //百家云登录
        String netlessAppKey = obj.getString("netless_appid");
        String ban_code = obj.getString("stream");//直播间房间号
        String token = obj.getString("roomtoken");
        // The app id and token go through StringUtil.decryptUrl before use, while the room number
        // is used as read.
        netlessAppKey = StringUtil.decryptUrl(netlessAppKey);
        token = StringUtil.decryptUrl(token);

        int uid = CommonAppConfig.getIntegerUid();
        UserBean userBean = CommonAppConfig.getUserBean();
        String nickName = userBean.getUserNiceName();

        // The user id goes into the constructor's user info and is set again below, with role
        // User.
        BRTMConfig config = new BRTMConfig(ban_code, new BRTMUserInfo(uid, BRTMConstants.BRTMUserRole.User), token);
        config.userInfo.userName = nickName;
        config.userInfo.setUserId(uid);
        config.userInfo.userAvatar = userBean.getAvatar();

        // valueOf can return null for a code it does not know, and then Product is used. The
        // result is written to the static BRTMConstants.DEPLOY_TYPE before the room is created or
        // joined.
        BRTMConstants.BRTMDeployType deployType = BRTMConstants.BRTMDeployType.valueOf(2);
        if (deployType == null) {
            deployType = BRTMConstants.BRTMDeployType.Product;
        }
        BRTMConstants.DEPLOY_TYPE = deployType;
        BRTMLogger.enableLog = true;
        // setAppId must run before createInstance. Later calls reuse the existing client and skip
        // both steps.
        if (mIBRTMRoom == null) {
            BRTMRoom.setAppId(netlessAppKey);
            mIBRTMRoom = BRTMRoom.createInstance(getActivity());
        }

        // The bridge must be set before the fragment's view is created, because BaseRouterFragment
        // only builds its content when a bridge is present.
        documentFragment = new DocumentFragment();
        documentFragment.setIRouterBridge(BaiJiaYunWhiteBroadViewProxy.this);
        documentFragment.initRoomListener(BaiJiaYunWhiteBroadViewProxy.this);
        // The listener is set again on each joinData call, so callbacks refer to the newest
        // documentFragment.
        mIBRTMRoom.setRoomListener(new BRTMSimpleRoomListener() {
            @Override
            public void onError(BRTMError brtmError) {
                super.onError(brtmError);
                // The toast shows only the error code, and the message goes to the log.
                ToastUtil.show("brtmError==" + brtmError.getCode());
                L.e("brtmError==" + brtmError.getMessage());
            }

            @Override
            public void onRoomJoined() {
                L.e("onRoomJoined==");
                // The flag must be set before showFragment, which returns false while it is unset.
                isBrtmRoomJoined = true;
                showFragment(documentFragment);//初始化成功
                // showFragment commits with commitNow, so the fragment is already added when the
                // document service is enabled.
                documentFragment.enableDocumentService();
            }

            @Override
            public void onBroadcastMessageReceived(String cmd, Object value) {
                super.onBroadcastMessageReceived(cmd, value);
                // The ConcurrentHashMap values iterator is weakly consistent, so a receiver
                // registering or unregistering during dispatch does not throw.
                Iterator<IRouterReceiver> iterator = mRouterReceivers.values().iterator();
                while (iterator.hasNext()) {
                    IRouterReceiver  next = iterator.next();
                    next.onReceiveBroadCast(cmd,value);
                }

            }
        });

        //建立连线
        mIBRTMRoom.joinRoomWithConfig(config);
    }


    /**
     * 显示fragment
     */
    private boolean showFragment(BaseRouterFragment fragment) {

        // Before the join callback, the user gets a long toast and the caller gets false.
        if (!isBrtmRoomJoined) {
            Toast.makeText(getActivity(), "brtm进房间未成功，请稍等或退出重试！",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // A fragment already added is not added again, but the call still reports success.
        if (fragment.isAdded()) {
            return true;
        }
        // The container is emptied, and the fragment is then committed synchronously. The
        // state-loss variant does not throw after the activity state is saved.
        mContainer.removeAllViews();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNowAllowingStateLoss();
        return true;
    }

    @Override
    public void setPermisson(String uid, boolean canEdit) {
        //老师授权 uid为授权用户id,canEdit是否授权
        if (StringUtil.equals(uid, CommonAppConfig.getUid())) {
            if (documentFragment != null) {
                documentFragment.setTopToolVisible(canEdit);
            }

        }
    }



    //--RouterBridge--

    @Override
    public void showChatRedPoint() {

    }

    /**
     * These bridge callbacks do nothing here.
     */
    @Override
    public void showQuitTipPopupWindow() {

    }

    @Override
    public void showPopupWindowInFullScreen(PopupWindow window) {

    }

    @Override
    public void onCloseFragment(BaseRouterFragment fragment) {

    }

    @Override
    public void onDocumentServiceEnable(boolean success, String msg) {

    }

    @Override
    public void onKickOut(BRTMError reason) {

    }

    @Override
    public IBRTMRoom getBRTMRoom() {
        // Null until the first joinData call.
        return mIBRTMRoom;
    }

    /**
     * Receivers are keyed by hashCode. Registering the same receiver twice keeps one entry, and
     * two receivers with equal hash codes replace each other.
     */
    private Map<Integer, IRouterReceiver> mRouterReceivers = new ConcurrentHashMap<>();

    @Override
    public void registerRouterReceiver(IRouterReceiver receiver) {
        mRouterReceivers.put(receiver.hashCode(), receiver);
    }


    @Override
    public void unRegisterRouterReceiver(IRouterReceiver receiver) {
        // Removal also goes by hashCode, so it removes whichever receiver holds that key.
        mRouterReceivers.remove(receiver.hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // leaveRoom is called only if a room client was ever created.
        if (mIBRTMRoom != null) {
            mIBRTMRoom.leaveRoom();
        }
    }
}
