package com.draveno.detail.view.proxy;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.inside.bean.ProjectBean;

/**
 * 详情页中一块可以展开成弹窗的视图，显示交给它的项目
 */
public abstract class DialogViewProxy extends RxViewProxy {
    protected ProjectBean mProjectBean;

    public void setData(ProjectBean data) {
        mProjectBean = data;
        if (isInit()) {
            notifyDataChanged();
        }
    }
}
