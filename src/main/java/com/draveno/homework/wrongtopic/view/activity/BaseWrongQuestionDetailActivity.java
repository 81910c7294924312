/*
 * Shows one wrong question and lets a subclass mark it mastered or delete it; the subclass fills
 * mData and mBtnKnow, and its onClick handles the title bar's right button that init wires to this
 * activity. Both actions do nothing while mData is null. Otherwise they send its id to the server,
 * with the result bound to this screen's lifecycle.
 */
package com.draveno.homework.wrongtopic.view.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draveno.common.activity.BaseActivity;
import com.draveno.common.server.observer.DialogObserver;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ToastUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.R;
import com.draveno.homework.wrongtopic.api.WrongQuestionAPI;
import com.draveno.homework.wrongtopic.bean.WrongQuestionBean;

/**
 * A wrong question on screen: mark it mastered, or delete it from the book (the title bar's right
 * button).
 */
public abstract class BaseWrongQuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    protected WrongQuestionBean mData;
    protected TextView mBtnKnow;
    protected ViewGroup mVpAnswerOverlap;

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }

    @Override
    public void init() {
        setTabTitle("错题详情");
        findViewById(R.id.img_title_right).setOnClickListener(this);
    }

    protected void master() {
        if (mData == null) {
            return;
        }
        WrongQuestionAPI.master(mData.getId()).compose(this.<Boolean>bindToLifecycle()).subscribe(new DialogObserver<Boolean>(this) {
            @Override
            public void onNextTo(Boolean success) {
                if (success) {
                    // Status 1 is what the list shows as mastered, so the local copy agrees with
                    // the server without a reload. INVISIBLE keeps the button's space in the
                    // layout.
                    mData.setStatus(1);
                    ViewUtil.setVisibility(mBtnKnow, View.INVISIBLE);
                    ToastUtil.show("已掌握");
                }
            }
        });
    }

    protected void deleteWrongQuestion() {
        if (mData == null) {
            return;
        }
        // Nothing is sent until the dialog is confirmed, and on success the screen closes.
        DialogUitl.showSimpleDialog(this, "确定要删除这道错题吗？", (Dialog dialog, String content) ->
                WrongQuestionAPI.delete(mData.getId()).compose(this.<Boolean>bindToLifecycle()).subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNextTo(Boolean success) {
                        if (success) {
                            finish();
                        }
                    }
                }));
    }
}
