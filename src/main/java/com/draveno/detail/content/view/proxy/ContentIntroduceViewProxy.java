/*
 * Binds the shared introduce layout to ContentBean data, telling the base proxy the bean class
 * through initClass.
 */
package com.draveno.detail.content.view.proxy;

import com.draveno.detail.R;
import com.draveno.detail.view.proxy.BaseInsViewProxy;
import com.draveno.inside.bean.ContentBean;

/**
 * 知识付费简介
 */
public class ContentIntroduceViewProxy extends BaseInsViewProxy<ContentBean> {

    @Override
    public Class<ContentBean> initClass() {
        return ContentBean.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ins_introduce;
    }
}
