/*
 * Base fragment for the room panels. It inflates a shared layout with a title row and a content
 * slot. Only when a bridge was set beforehand does it take the room client from the bridge,
 * register itself as a broadcast receiver, and run initPresenter and then initView. Subclasses
 * supply the content layout, the landscape flag and the room listener. onDestroy runs onLeaveRoom,
 * which unregisters from the bridge and drops the held references.
 */
package com.draveno.detail.live.whitebroad.baibiayun.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.baijiayun.brtm.IBRTMRoom;
import com.draveno.detail.R;
import com.draveno.detail.live.whitebroad.baibiayun.router.IRouterBridge;
import com.draveno.detail.live.whitebroad.baibiayun.router.IRouterReceiver;

public abstract class BaseRouterFragment extends Fragment implements IRouterReceiver, IBaseFragmentView {

    protected Context context;
    protected IRouterBridge routerBridge;
    /**
     * Holds the same bridge as routerBridge. onLeaveRoom clears only routerBridge, so this one
     * stays set.
     */
    protected IRouterBridge mIRouterBridge;
    protected IBRTMRoom brtmRoom;

    /**
     * Must be called before onCreateView, or the fragment shows only its empty base layout.
     */
    public void setIRouterBridge(IRouterBridge routerBridge) {
        mIRouterBridge = this.routerBridge = routerBridge;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view.
        final View root = inflater.inflate(R.layout.fragment_base_layout, container, false);
        //防止触摸穿透
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root, so touches do not reach views
                // beneath the fragment.
                return true;
            }
        });
        context = getContext();

        // Without a bridge, the bare layout is returned, hasInitView stays false and no content
        // view exists.
        if (mIRouterBridge != null) {
            brtmRoom = mIRouterBridge.getBRTMRoom();
            mIRouterBridge.registerRouterReceiver(this);
            // The presenter is created before initView, so subclasses can use it while building
            // their views.
            initPresenter();
            initView(inflater, root);
            hasInitView = true;
        }
        return root;
    }

    /**
     * True only from a successful view setup in onCreateView until onDestroy.
     */
    protected boolean hasInitView = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup is tied to onDestroy, not onDestroyView, so the receiver stays registered while
        // only the view is torn down.
        hasInitView = false;
        onLeaveRoom();
    }

    /**
     * 是否横屏显示
     */
    public abstract boolean showWithLandScape();

    /**
     * 网络请求/socket监听初始化
     */
    public void initRoomReq(IRouterBridge routerBridge) {
    }

    /**
     * 子类初始化房间监听
     */
    public abstract void initRoomListener(IRouterBridge routerBridge);

    /**
     * 房间离开时回调，用于清除持有对象
     */
    @CallSuper
    public void onLeaveRoom() {
        brtmRoom = null;
        // The fragment is unregistered through the bridge before the bridge reference is dropped.
        if (routerBridge != null) {
            routerBridge.unRegisterRouterReceiver(this);
        }
        routerBridge = null;
        context = null;
    }

    /**
     * 标题
     */
    protected String titleText() {
        // Empty by default. Subclasses override it to fill the title row.
        return "";
    }

    /**
     * 返回view资源id
     */
    protected abstract int getContentViewId();

    @Override
    public void onReceiveBroadCast(String event, Object data) {

    }

    /**
     * 子类需要初始化的对象
     */
    protected void initPresenter() {
    }

    protected TextView mTitle;
    protected View contentView;
    protected FrameLayout mContentContainer;
    protected AppCompatImageView mIcBack;

    /**
     * 初始化view
     */
    protected void initView(@NonNull LayoutInflater inflater, View root) {
        ConstraintLayout topContainer = root.findViewById(R.id.fragment_base_title_container);
        mIcBack = root.findViewById(R.id.fragment_base_ic_back);
        mIcBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to the bridge, and BaiJiaYunWhiteBroadViewProxy.onCloseFragment
                // has an empty body.
                routerBridge.onCloseFragment(BaseRouterFragment.this);
            }
        });
        mTitle = root.findViewById(R.id.fragment_base_title);
        mTitle.setText(titleText());
        mContentContainer = root.findViewById(R.id.fragment_base_content_container);
        //无标题栏时隐藏
        topContainer.setVisibility(needTitle() ? View.VISIBLE : View.GONE);
        // The content is inflated with root as parent only for layout params, then added to the
        // content container.
        contentView = inflater.inflate(getContentViewId(), (ViewGroup) root, false);
        mContentContainer.addView(contentView);
    }

    /**
     * 子类是否有标题栏
     */
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void showToast(String message) {
        // Uses the context captured in onCreateView, which onLeaveRoom sets to null.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
