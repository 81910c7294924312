/*
 * Builds the small-class room from the LiveBean in the intent. It creates the live view proxy over
 * the big and small containers, starts the sound SDK with an app id decrypted from the bean's
 * expand JSON, and joins the stream as a broadcaster. It then adds the whiteboard proxy and feeds
 * it the same JSON. A socket listener passes server messages to both proxies, and the socket is
 * released when the activity is destroyed. The expand button hides the member panel while it is
 * checked.
 */
package com.draveno.detail.live.smallclass.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.activity.BaseActivity;
import com.draveno.common.custom.CheckImageView;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.business.socket.normal.NormalSocketMessageLisnerImpl;
import com.draveno.detail.live.business.socket.normal.SimplySocketProxy;
import com.draveno.detail.live.smallclass.view.proxy.LiveSmallClassViewProxy;
import com.draveno.detail.live.whitebroad.baibiayun.BaiJiaYunWhiteBroadViewProxy;
import com.draveno.homework.view.activity.MyHomeWorkActivity;
import com.draveno.inside.bean.LiveBean;

import io.agora.rtc.Constants;

/**
 * 小班课：上方白板，下方成员视频面板，老师全屏或共享屏幕时铺满大区域；老师经 socket 关成员的音视频、给白板权限
 */
public class SmallClassLiveActivity extends BaseActivity {
    View mVHomeworkTip;
    ImageView mBtnTeachingHomework;
    FrameLayout mVpWhiteBroad;
    FrameLayout mVpLivePanner;
    FrameLayout mVpBigContainer;
    CheckImageView mBtnExpand;

    private LiveSmallClassViewProxy mLiveViewProxy;
    private BaiJiaYunWhiteBroadViewProxy mWhiteBroadViewProxy;
    private SimplySocketProxy mSocketProxy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_class_live;
    }

    @Override
    public void init() {
        // forward stores the bean under "data"; the lines below assume the bean and its expand
        // parameters are both present.
        LiveBean liveBean = getIntent().getParcelableExtra("data");
        JSONObject expand = JSONObject.parseObject(liveBean.getExpandParm());

        // The anonymous subclass gives the live proxy its two areas: the big container and the
        // member panel.
        mLiveViewProxy = new LiveSmallClassViewProxy() {
            @Override
            public ViewGroup getBigContainer() {
                return mVpBigContainer;
            }

            @Override
            public ViewGroup getSmallContainer() {
                return mVpLivePanner;
            }
        };
        getViewProxyMannger().addViewProxy(mVpBigContainer, mLiveViewProxy, mLiveViewProxy.getDefaultTag());
        // 小班课每个成员都上麦
        mLiveViewProxy.initSdk(StringUtil.decryptUrl(expand.getString("sound_appid")));
        // The role is set before joinRoom, so the member enters the room as a broadcaster instead
        // of switching roles later.
        mLiveViewProxy.changeRole(Constants.CLIENT_ROLE_BROADCASTER);
        mLiveViewProxy.joinRoom(liveBean.getStream());

        mWhiteBroadViewProxy = new BaiJiaYunWhiteBroadViewProxy();
        getViewProxyMannger().addViewProxy(mVpWhiteBroad, mWhiteBroadViewProxy, mWhiteBroadViewProxy.getDefaultTag());
        mWhiteBroadViewProxy.joinData(expand);

        // The listener passes socket messages to the live proxy, as live control listener, and to
        // the whiteboard proxy, so both are created before connect.
        NormalSocketMessageLisnerImpl listener = new NormalSocketMessageLisnerImpl();
        listener.setLiveControllListner(mLiveViewProxy);
        listener.setWhiteBroadViewProxy(mWhiteBroadViewProxy);
        mSocketProxy = new SimplySocketProxy(liveBean.getChatserver(), listener, liveBean.parseLiveInfo());
        mSocketProxy.connect();

        // Checked hides the member panel and unchecked shows it again.
        mBtnExpand.setCheckClickListner((view, checked) -> mVpLivePanner.setVisibility(checked ? View.GONE : View.VISIBLE));
    }

    void openTeachingHomeWork() {
        startActivity(MyHomeWorkActivity.class);
    }

    void clickExit() {
        // The activity finishes only from the confirm callback.
        DialogUitl.showSimpleDialog(this, getString(R.string.should_exit_the_live_room), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null if init stopped before the socket was created.
        if (mSocketProxy != null) {
            mSocketProxy.release();
        }
    }

    /**
     * Puts the bean under the "data" key that init reads.
     */
    public static void forward(Context context, LiveBean liveBean) {
        context.startActivity(new Intent(context, SmallClassLiveActivity.class).putExtra("data", liveBean));
    }
}
