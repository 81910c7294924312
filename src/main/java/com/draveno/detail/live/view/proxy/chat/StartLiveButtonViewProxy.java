/*
 * Bottom-bar view showing the start-live button from view_detail_bottom_start_live; a click on
 * btn_commit calls the StartLiveListener given to the constructor, which LiveChatViewProxy
 * forwards to the activity's start-live action.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draveno.detail.R;
import com.draveno.detail.view.proxy.insbottom.AbsBottomInsViewProxy;

public class StartLiveButtonViewProxy extends AbsBottomInsViewProxy implements View.OnClickListener {
    private LiveChatViewProxy.StartLiveListener startLiveListener;

    public StartLiveButtonViewProxy(LiveChatViewProxy.StartLiveListener startLiveListener) {
        this.startLiveListener = startLiveListener;
    }

    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        Button commit = findViewById(R.id.btn_commit);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is not null-checked, so the constructor must receive one.
        startLiveListener.startLive();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_detail_bottom_start_live;
    }
}
