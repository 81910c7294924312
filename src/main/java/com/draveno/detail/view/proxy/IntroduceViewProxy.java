/*
 * Concrete BaseInsViewProxy for the introduction tab; the bean class is passed to the constructor,
 * so this one subclass serves every project type.
 */
package com.draveno.detail.view.proxy;

import com.draveno.detail.R;
import com.draveno.inside.bean.ProjectBean;

/**
 * 简介页，详情解析为构造时给出的类
 */
public class IntroduceViewProxy<T extends ProjectBean> extends BaseInsViewProxy<T> {

    public IntroduceViewProxy(Class<T> cls) {
        cs = cls;
    }

    @Override
    public Class<T> initClass() {
        return cs;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ins_introduce;
    }
}
