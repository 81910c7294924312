/*
 * Shows one lecturer's name and signature; initView reads the stored bean once, so
 * setLecturerBeanToUI must be called before the view is built.
 */
package com.draveno.detail.view.proxy;

import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.detail.R;
import com.draveno.inside.bean.LecturerBean;

/**
 * 没有辅导老师时，主讲老师的介绍
 */
public class TeacherItemProxy extends RxViewProxy {
    private LecturerBean mLecturerBean;

    @Override
    public int getLayoutId() {
        return R.layout.view_teacher_item;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        ((TextView) findViewById(R.id.tv_name)).setText(mLecturerBean.getUserNiceName());
        ((TextView) findViewById(R.id.tv_signature)).setText(mLecturerBean.getSignature());
    }

    /**
     * Only stores the bean; text that is already shown stays as it is until the view is built
     * again.
     */
    public void setLecturerBeanToUI(LecturerBean lecturerBean) {
        mLecturerBean = lecturerBean;
    }
}
