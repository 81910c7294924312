/*
 * Full-screen layout. The element whose current user id equals the live uid goes into vp_big, and
 * every other element goes into the seat row; clearing empties both. pause and resume are passed
 * on to every element in the shared map.
 */
package com.draveno.detail.live.smallclass.view.proxy.element.container;

import android.view.ViewGroup;

import com.draveno.common.utils.StringUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.smallclass.view.proxy.element.BaseElementViewProxy;

/**
 * 全屏：老师铺满，其他成员排在下方一行
 */
public class BigLiveContainrViewProxy extends BaseLiveContainrViewProxy {
    private ViewGroup mVpBig;

    @Override
    public int getLayoutId() {
        return R.layout.view_live_contain_big;
    }

    @Override
    protected void initView(ViewGroup parent) {
        mVpBig = findViewById(R.id.vp_big);
        super.initView(parent);
    }

    @Override
    protected ViewGroup getSeatParent(BaseElementViewProxy element) {
        // An element with no current user is treated as a non-teacher.
        boolean teacher = element.getCurrentUser() != null && StringUtil.equals(element.getCurrentUser().getId(), mLiveUid);
        return teacher ? mVpBig : super.getSeatParent(element);
    }

    @Override
    protected void clearSeats() {
        super.clearSeats();
        clear(mVpBig);
    }

    public void pause() {
        // This reads the map given by setElementMap, so the map must be set before pause or resume
        // is called.
        for (BaseElementViewProxy element : mElementMap.values()) {
            element.pause();
        }
    }

    public void resume() {
        for (BaseElementViewProxy element : mElementMap.values()) {
            element.resume();
        }
    }
}
