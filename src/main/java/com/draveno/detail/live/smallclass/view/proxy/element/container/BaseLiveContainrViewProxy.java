/*
 * Abstract base for views that lay out member tiles. refreshSeat empties the seats, then for each
 * element in the activity's SeatModel it makes a new FrameLayout seat, places it in the parent
 * that getSeatParent picks and moves the element into it. take clears and hides another container
 * so the same elements can move here. Subclasses supply a layout that contains vp_seats and may
 * send some elements to other parents.
 */
package com.draveno.detail.live.smallclass.view.proxy.element.container;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.utils.DpUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.smallclass.model.SeatModel;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

/**
 * 座位容器：按 SeatModel 的顺序给每个成员一个座位（vp_seats 中的一格），成员的视图放进座位。
 * 成员由添加本容器的管理器持有，换容器时只换座位，不重建成员。
 */
public abstract class BaseLiveContainrViewProxy extends RxViewProxy {
    protected String mLiveUid;
    protected String mSelfId;
    protected ArrayMap<String, BaseElementViewProxy> mElementMap;
    private ViewGroup mVpSeats;

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        mVpSeats = findViewById(R.id.vp_seats);
    }

    public void setLiveUid(String liveUid) {
        mLiveUid = liveUid;
    }

    public void setSelfId(String selfId) {
        mSelfId = selfId;
    }

    public void setElementMap(ArrayMap<String, BaseElementViewProxy> elementMap) {
        mElementMap = elementMap;
    }

    /**
     * 按当前座位重新摆放，并显示本容器
     */
    public void refreshSeat() {
        clearSeats();
        mContentView.setVisibility(View.VISIBLE);
        // The SeatModel comes from the activity, so every container reads the same seat order.
        for (BaseElementViewProxy element : ViewModelProviders.of(getActivity()).get(SeatModel.class).getSeats()) {
            FrameLayout seat = new FrameLayout(getActivity());
            ViewGroup parent = getSeatParent(element);
            // Seats in the row get a fixed 120 x 90 dp size; a seat in any other parent fills that
            // parent.
            if (parent == mVpSeats) {
                parent.addView(seat, new LinearLayout.LayoutParams(DpUtil.dp2px(120), DpUtil.dp2px(90)));
            } else {
                parent.addView(seat, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            element.changeParent(seat, getViewProxyMannger());
        }
    }

    /**
     * 接替旧容器：旧容器让出成员并隐藏
     */
    public void take(BaseLiveContainrViewProxy old) {
        old.clearSeats();
        old.mContentView.setVisibility(View.GONE);
    }

    protected ViewGroup getSeatParent(BaseElementViewProxy element) {
        return mVpSeats;
    }

    protected void clearSeats() {
        clear(mVpSeats);
    }

    protected static void clear(ViewGroup seats) {
        // Each child is a seat built by refreshSeat. Emptying it first detaches the element's
        // view, so the element can be given a new parent later.
        for (int i = 0; i < seats.getChildCount(); i++) {
            ((ViewGroup) seats.getChildAt(i)).removeAllViews();
        }
        seats.removeAllViews();
    }
}
