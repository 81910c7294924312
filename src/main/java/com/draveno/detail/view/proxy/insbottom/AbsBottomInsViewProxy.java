/*
 * Base for the bottom bars of the detail page; it turns off Butter Knife binding.
 */
package com.draveno.detail.view.proxy.insbottom;

import com.draveno.common.proxy.RxViewProxy;

/**
 * 详情页底部的操作栏
 */
public abstract class AbsBottomInsViewProxy extends RxViewProxy {
    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
