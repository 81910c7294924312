/*
 * One chat tab of the live room. The owner sets the type, notice, filter flag, model class and
 * touch listener before initView. initView shows the notice only when it is non-empty, builds the
 * adapter, then loads history through the subclass's getLiveChatList with the lesson from the
 * activity's model and a last id of "0", inserting each item in order. insert appends one message
 * and scrolls to the end. Voice messages play through a single MediaPlayer that is replaced on
 * each tap and released on destroy.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.detail.R;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.model.AbsLiveModel;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的一页聊天（讲师区、讨论区、问答区）：顶部公告，打开时载入历史，之后插入新消息；
 * 语音消息点击播放
 */
public abstract class LiveChatListViewProxy<T extends LiveChatBean> extends RxViewProxy {
    /**
     * Passed unchanged as the type argument of getLiveChatList.
     */
    private int mType;
    private String mNotice;
    private boolean mShouldFilter;
    /**
     * The ViewModel class looked up on the activity to get the LiveBean; it must be set before
     * initView.
     */
    private Class<? extends AbsLiveModel> mCs;
    private View.OnTouchListener mOnTouchListener;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<T, BaseReclyViewHolder> mAdapter;
    private MediaPlayer mMediaPlayer;

    public abstract Observable<List<T>> getLiveChatList(String liveUid, String courseId, String lessonId, String lastId, int type);

    @Override
    public int getLayoutId() {
        return R.layout.view_live_chat_list;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);
        TextView notice = findViewById(R.id.tv_notice);
        notice.setText(mNotice);
        notice.setVisibility(TextUtils.isEmpty(mNotice) ? View.GONE : View.VISIBLE);
        mAdapter = new BaseRecyclerAdapter<T, BaseReclyViewHolder>(new ArrayList<>()) {
            @Override
            public int getLayoutId() {
                return R.layout.item_live_chat;
            }

            @Override
            protected void convert(BaseReclyViewHolder helper, T item) {
                // A teacher's name is wrapped in the teacher label string.
                String name = item.isTeacher() ? getString(R.string.live_chat_teacher, item.getUserNiceName()) : item.getUserNiceName();
                helper.setText(R.id.tv_name, name);
                helper.setText(R.id.tv_content, item.getType() == 1 ? getString(R.string.live_chat_voice, item.getVoiceLength()) : item.getContent());
                // Other message types get a null listener because holders are reused; without it,
                // a recycled row could still play an old clip.
                helper.getView(R.id.tv_content).setOnClickListener(item.getType() == 1 ? v -> play(item.getUrl()) : null);
            }
        };
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnTouchListener(mOnTouchListener);
        LiveBean bean = ViewModelProviders.of(getActivity()).get(mCs).getLiveBean();
        // History starts from last id "0", and the subscription is bound to this proxy's
        // lifecycle.
        getLiveChatList(bean.getLiveUid(), bean.getCourseId(), bean.getLessionId(), "0", mType)
                .compose(this.<List<T>>bindToLifecycle())
                .subscribe(new DefaultObserver<List<T>>() {
                    @Override
                    public void onNext(List<T> list) {
                        for (T item : list) {
                            insert(item);
                        }
                    }
                });
    }

    /**
     * 问答区只留提问（status 1、2）
     */
    public void insert(T bean) {
        // With filtering on, only statuses 1 and 2 are kept. History passes the same check because
        // it is added through insert.
        if (mShouldFilter && bean.getStatus() != 1 && bean.getStatus() != 2) {
            return;
        }
        mAdapter.getData().add(bean);
        mAdapter.notifyItemInserted(mAdapter.getData().size() - 1);
        scrollLastPostion();
    }

    public void scrollLastPostion() {
        if (mAdapter.getItemCount() > 0) {
            // Example: with 5 items the list jumps to position 4.
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private void play(String url) {
        // Only one clip plays at a time: the previous player is released first.
        stopPlay();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(url);
            // Preparation is asynchronous and playback starts once it completes, so the UI thread
            // does not wait.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure during setup releases the half-built player.
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlay();
        super.onDestroy();
    }

    public void setType(int type) {
        mType = type;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public void setShouldFilter(boolean shouldFilter) {
        mShouldFilter = shouldFilter;
    }

    public void setCs(Class<? extends AbsLiveModel> cs) {
        mCs = cs;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
