package com.draveno.main.view.proxy.home;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.main.R;

/**
 * 首页: shows its page title; the page's content comes with the learner screens.
 */
public class HomePageViewProxy extends RxViewProxy {

    @Override
    public int getLayoutId() {
        return R.layout.tabs_view_home_page;
    }
}
