/*
 * Concrete manager with no extra behaviour; BaseViewProxy creates one as its child manager.
 */
package com.draveno.common.proxy;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity 或视图代理持有的代理管理器
 */
public class ViewProxyMannger extends BaseProxyMannger {

    public ViewProxyMannger(FragmentActivity activity) {
        super(activity);
    }
}
