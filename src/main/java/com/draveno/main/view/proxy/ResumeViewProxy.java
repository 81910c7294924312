/*
 * Keeps the resume text in a field so it can arrive before or after the view exists. initView
 * shows whatever was stored, and later setResumeBean calls update the view directly.
 */
package com.draveno.main.view.proxy;

import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.proxy.RxViewProxy;
import com.draveno.inside.bean.LecturerBean;
import com.draveno.main.R;

/**
 * 讲师简介: the lecturer's resume text. The bean may arrive before the page is shown.
 */
public class ResumeViewProxy extends RxViewProxy {
    private TextView mTvResume;
    /**
     * The lecturer's signature, held until the text view is created.
     */
    private String mResume;

    @Override
    public int getLayoutId() {
        return R.layout.tabs_view_resume;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        mTvResume = findViewById(R.id.tabs_tv_resume);
        mTvResume.setText(mResume);
    }

    public void setResumeBean(LecturerBean bean) {
        mResume = bean.getSignature();
        // Before initView runs, mTvResume is null and only the field is updated.
        if (mTvResume != null) {
            mTvResume.setText(mResume);
        }
    }
}
