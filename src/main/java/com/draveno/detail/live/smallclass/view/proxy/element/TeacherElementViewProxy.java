/*
 * A teacher's video tile. Tapping the tile shows a full-screen button, and each press of that
 * button flips a stored flag and passes it to selectIsFullScreen. That method is empty here, so
 * the holder overrides it to rearrange the tiles. hideToolsNow hides the button again.
 */
package com.draveno.detail.live.smallclass.view.proxy.element;

import android.view.View;
import android.view.ViewGroup;

import com.draveno.detail.R;

/**
 * 老师的视频格：点一下显示全屏按钮，全屏按钮在全屏和小窗之间切换
 */
public class TeacherElementViewProxy extends BaseElementViewProxy {
    private View mBtnFullScreen;
    private boolean mIsFullScreen;

    @Override
    public int getLayoutId() {
        return R.layout.view_element_teacher;
    }

    @Override
    protected void initView(ViewGroup containerView) {
        super.initView(containerView);
        mBtnFullScreen = findViewById(R.id.btn_full_screen);
        mContentView.setOnClickListener(v -> mBtnFullScreen.setVisibility(View.VISIBLE));
        mBtnFullScreen.setOnClickListener(v -> {
            // The flag starts false, so the first press asks for full screen.
            mIsFullScreen = !mIsFullScreen;
            selectIsFullScreen(mIsFullScreen);
        });
    }

    /**
     * 全屏按钮选中与否，由持有者决定怎么摆放
     */
    public void selectIsFullScreen(boolean isSelectMode) {
    }

    public void hideToolsNow() {
        if (mBtnFullScreen != null) {
            mBtnFullScreen.setVisibility(View.GONE);
        }
    }
}
