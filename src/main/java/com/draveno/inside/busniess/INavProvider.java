package com.draveno.inside.busniess;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draveno.common.proxy.BaseViewProxy;

/**
 * A route provider that hands a module's view to a project's detail screen.
 */
public interface INavProvider extends IProvider {
    BaseViewProxy getShopBottomView();
}
