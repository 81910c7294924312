/*
 * Purchase contract: buy a list of projects and report success or an int error code through
 * Listner.
 */
package com.draveno.detail.business.buy;

import com.draveno.inside.bean.ProjectBean;

import java.util.List;

/**
 * 购买项目
 */
public interface IBuyer {
    void buy(List<? extends ProjectBean> beanList, Listner listner);

    void clear();

    interface Listner {
        void onSuccess();

        void onError(int code);
    }
}
