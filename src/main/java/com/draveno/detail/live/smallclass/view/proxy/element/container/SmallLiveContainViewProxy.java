/*
 * Panel layout that keeps the base behaviour, so every element gets a 120 x 90 dp seat in the row.
 */
package com.draveno.detail.live.smallclass.view.proxy.element.container;

import com.draveno.detail.R;

/**
 * 视频面板：所有成员排成一行
 */
public class SmallLiveContainViewProxy extends BaseLiveContainrViewProxy {
    @Override
    public int getLayoutId() {
        return R.layout.view_live_contain_small;
    }
}
