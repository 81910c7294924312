/*
 * Builds the live-room chat panel: three chat lists (lecturer, discussion, question) paged in a
 * ViewPager under a tab indicator, plus a bottom area that holds either the chat input box or a
 * start-live button. Text and voice from the input box arrive through the ActionListner callbacks.
 * Voice files are uploaded first, then each message is posted through LiveAPI and, on success,
 * broadcast over the socket ChatMannger. Incoming socket chats arrive in onChat and are spread
 * over the lists. initView must run before the other methods, since it creates the proxies, and
 * the page order it picks is relied on by index checks elsewhere.
 */
package com.draveno.detail.live.view.proxy.chat;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.draveno.common.CommonAppConfig;
import com.draveno.common.proxy.BaseProxyMannger;
import com.draveno.common.proxy.RxViewProxy;
import com.draveno.common.proxy.ViewProxyPageAdapter;
import com.draveno.common.server.observer.DefaultObserver;
import com.draveno.common.upload.UploadBean;
import com.draveno.common.upload.UploadCallback;
import com.draveno.common.upload.UploadQnImpl;
import com.draveno.common.upload.UploadStrategy;
import com.draveno.common.utils.DialogUitl;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.api.LiveAPI;
import com.draveno.detail.live.bean.LiveChatBean;
import com.draveno.detail.live.business.socket.base.callback.ChatMessageListner;
import com.draveno.detail.live.business.socket.base.mannger.ChatMannger;
import com.draveno.detail.live.model.AbsLiveModel;
import com.draveno.detail.live.model.LiveModel;
import com.draveno.detail.live.view.activity.LiveDetailActivity;
import com.draveno.inside.adapter.GreenNavigatorAdapter;
import com.draveno.inside.bean.LiveBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class LiveChatViewProxy extends RxViewProxy implements ViewPager.OnPageChangeListener, ChatInputBoxViewProxy.ActionListner, ChatMessageListner, View.OnClickListener {
    /**
     * Set in initView only when the common status equals "1"; it decides what the bottom area
     * shows, the page order and the user type of text messages.
     */
    private boolean isTeacher;
    private ViewPager mViewPager;
    private ViewGroup mContainer;
    private StartLiveListener mStartLiveListener;
    private AbsLiveModel mLiveModel;
    private ChatInputBoxViewProxy mChatInputBoxViewProxy;
    private UploadStrategy mUploadStrategy;
    /**
     * Index into mListViewProxyList of the page on screen; starts at 0 and is updated only in
     * onPageSelected.
     */
    private int mCurrentPageIndex;
    private LiveChatListViewProxy mDiscussViewProxy;
    private LiveChatListViewProxy mTeacherViewProxy;
    private LiveChatListViewProxy mQuestionViewProxy;
    private List<LiveChatListViewProxy> mListViewProxyList;
    private ChatMannger mChatMannger;
    private MagicIndicator mIndicator;
    private ViewGroup mVpBottom;
    /**
     * Set by onStartLive once the input box has replaced the start button, so that onPageSelected
     * may show the input box to a teacher from then on.
     */
    private boolean isHide;
    private LiveDetailActivity.StartLiveListener startLiveListener;
    private StartLiveButtonViewProxy startLiveButtonViewProxy;
    private Dialog mLoadingDialog;
    private View mPlaceholder;
    private LiveBean mLiveBean;
    private boolean isMobleLive;

    public LiveChatViewProxy(LiveDetailActivity.StartLiveListener startLiveListener, boolean isMobleLive) {
        this.startLiveListener = startLiveListener;
        this.isMobleLive = isMobleLive;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_chat;
    }

    /**
     * 开播
     */
    public void onStartLive() {
        // Swaps the start button for the input box inside mVpBottom; startLiveButtonViewProxy
        // exists only when initView created it for a teacher.
        getViewProxyChildMannger().removeViewProxy(startLiveButtonViewProxy);
        getViewProxyChildMannger().addViewProxy(mVpBottom, mChatInputBoxViewProxy, mChatInputBoxViewProxy.getDefaultTag());
        isHide = true;
    }

    @Override
    protected void initView(ViewGroup view) {
        super.initView(view);
        if (CommonAppConfig.getmStatus().equals("1")) {
            isTeacher = true;
        }

        mLiveModel = ViewModelProviders.of(getActivity()).get(LiveModel.class);
        mLiveBean = mLiveModel.getLiveBean();
        // Without a socket proxy the manager stays null, and sendLiveChat then posts messages
        // without broadcasting them.
        mChatMannger = mLiveModel.getSocketProxy() != null ? mLiveModel.getSocketProxy().getChatMannger() : null;
        mContainer = findViewById(R.id.container);
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);
        mVpBottom = findViewById(R.id.vp_bottom);
        mPlaceholder = findViewById(R.id.placeholder);
        mPlaceholder.setOnClickListener(this);
        mChatInputBoxViewProxy = new ChatInputBoxViewProxy(isMobleLive);
        mChatInputBoxViewProxy.setAddPosition(0);
        mChatInputBoxViewProxy.setActionListner(this);
        // Students get the input box at once; teachers get the start-live button below instead and
        // receive the input box only through onStartLive.
        if (!isTeacher) {
            getViewProxyChildMannger().addViewProxy(mVpBottom, mChatInputBoxViewProxy, mChatInputBoxViewProxy.getDefaultTag());
        }
        // Wraps the activity's listener so the button proxy depends only on this class's nested
        // interface.
        mStartLiveListener = new StartLiveListener() {
            @Override
            public void startLive() {
                startLiveListener.startLive();
            }
        };
        if (isTeacher) {
            startLiveButtonViewProxy = new StartLiveButtonViewProxy(mStartLiveListener);
            getViewProxyChildMannger().addViewProxy(mVpBottom, startLiveButtonViewProxy, startLiveButtonViewProxy.getDefaultTag());
        }

        mListViewProxyList = new ArrayList<>();
        // All three lists load through the same LiveAPI call; they differ only in the type set
        // below (1 lecturer, 0 discussion, 2 question) and in the question list's filtering.
        mTeacherViewProxy = new LiveChatListViewProxy<LiveChatBean>() {
            @Override
            public Observable<List<LiveChatBean>> getLiveChatList(String liveUid, String language, String lastId, String type, int limit) {
                return LiveAPI.getLiveChatList(liveUid, language, lastId, type, limit);
            }
        };
        // The lecturer list shows the live guide as its notice when a live bean is available.
        if (mLiveBean != null) {
            mTeacherViewProxy.setNotice(mLiveBean.getLiveGuide());
        }
        mDiscussViewProxy = new LiveChatListViewProxy<LiveChatBean>() {
            @Override
            public Observable<List<LiveChatBean>> getLiveChatList(String liveUid, String language, String lastId, String type, int limit) {
                return LiveAPI.getLiveChatList(liveUid, language, lastId, type, limit);
            }
        };
        mQuestionViewProxy = new LiveChatListViewProxy<LiveChatBean>() {
            @Override
            public Observable<List<LiveChatBean>> getLiveChatList(String liveUid, String language, String lastId, String type, int limit) {
                return LiveAPI.getLiveChatList(liveUid, language, lastId, type, limit);
            }
        };
        mQuestionViewProxy.setShouldFilter(true);

        mTeacherViewProxy.setType(1);
        mTeacherViewProxy.setCs(LiveModel.class);
        mDiscussViewProxy.setType(0);
        mDiscussViewProxy.setCs(LiveModel.class);
        mQuestionViewProxy.setType(2);
        mQuestionViewProxy.setCs(LiveModel.class);
        // On any finger-down inside a list the emoji panel closes; returning false leaves
        // scrolling and clicks to the list itself.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mChatInputBoxViewProxy != null && mChatInputBoxViewProxy.isFaceShowing()) {
                        mChatInputBoxViewProxy.hideFace();
                    }
                }
                return false;
            }
        };
        mTeacherViewProxy.setOnTouchListener(touchListener);
        mDiscussViewProxy.setOnTouchListener(touchListener);
        mQuestionViewProxy.setOnTouchListener(touchListener);

        // A student outside mobile live gets lecturer, discussion, question at indices 0, 1, 2;
        // everyone else gets discussion, question, lecturer. The title array below, onPageSelected
        // and sendLiveChat all assume this order.
        if (!isTeacher && !isMobleLive) {
            mListViewProxyList.add(mTeacherViewProxy);
            mListViewProxyList.add(mDiscussViewProxy);
            mListViewProxyList.add(mQuestionViewProxy);
        } else {
            mListViewProxyList.add(mDiscussViewProxy);
            mListViewProxyList.add(mQuestionViewProxy);
            mListViewProxyList.add(mTeacherViewProxy);
        }
        // The limit equals the page count, three, so no list proxy is torn down when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(mListViewProxyList.size());
        String[] titleArray;
        if (!isTeacher && !isMobleLive) {
            titleArray = new String[]{getString(R.string.lecturer_area), getString(R.string.diqscussion_area), getString(R.string.question_area)};
        } else {
            titleArray = new String[]{getString(R.string.diqscussion_area), getString(R.string.question_area), getString(R.string.lecturer_area)};
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new GreenNavigatorAdapter(titleArray, getActivity(), mViewPager));
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
        ViewProxyPageAdapter adapter = new ViewProxyPageAdapter(getViewProxyChildMannger(), mListViewProxyList);
        adapter.attachViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stops playback in the page being left, which is why this runs before the index is
        // updated.
        mListViewProxyList.get(mCurrentPageIndex).stopPlay();
        mCurrentPageIndex = position;
        // The question page sits at 2 in the student layout and at 1 otherwise, and hides the
        // input box. Other pages show it to students, or to teachers once live has started.
        // Example: a teacher who has not started selects discussion, page 0; the first test fails,
        // !isTeacher and isHide are both false, so the start button stays.
        if (position == (!isTeacher && !isMobleLive ? 2 : 1)) {
            getViewProxyChildMannger().hide(mChatInputBoxViewProxy);
        } else if (!isTeacher || isHide) {
            getViewProxyChildMannger().show(mVpBottom, mChatInputBoxViewProxy, mChatInputBoxViewProxy.getDefaultTag());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 发送文本消息
     *
     * @param text
     * @param isSuccess
     */
    @Override
    public void sendText(String text, boolean isSuccess) {
        // Text needs no upload, so it is posted right away.
        LiveChatBean liveChatBean = initTextMessage(text, isSuccess);
        sendLiveChat(liveChatBean);
    }

    private LiveChatBean initTextMessage(String text, boolean isSuccess) {
        LiveChatBean liveChatBean = new LiveChatBean();
        // Type 0 marks text, against 1 for voice; only text messages get user type 1 for a
        // teacher. The two load calls fill in sender and live-room data.
        liveChatBean.setType(0);
        if (isTeacher) {
            liveChatBean.setUserType(1);
        }
        liveChatBean.setContent(text);
        liveChatBean.setSelf(true);
        liveChatBean.load(CommonAppConfig.getUserBean());
        liveChatBean.load(mLiveBean);
        liveChatBean.setStatus(isSuccess ? 1 : 0);
        return liveChatBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the six voice-icon drawables through ResourceUtil when the panel is destroyed.
        ResourceUtil.clearDrawable(R.mipmap.icon_voice_left_1,
                R.mipmap.icon_voice_left_2,
                R.mipmap.icon_voice_left_3,
                R.mipmap.icon_voice_right_1,
                R.mipmap.icon_voice_right_2,
                R.mipmap.icon_voice_right_3
        );
    }

    @Override
    public void sendVoice(File file, long time, boolean isSuccess) {
        // Voice must be uploaded before it can be posted; the upload callback does the posting.
        LiveChatBean liveChatBean = initVoiceMessage(file, time, isSuccess);
        uploadVoice(liveChatBean);
    }

    /**
     * 语音上传
     *
     * @param liveChatBean liveChatBean
     */
    private void uploadVoice(LiveChatBean liveChatBean) {
        // The upload strategy is created on first use and reused after that.
        if (mUploadStrategy == null) {
            mUploadStrategy = new UploadQnImpl(getActivity());
        }
        showLoadingDialog();
        // A one-item list; on success the remote name is read back from this same UploadBean. On
        // failure the dialog closes and the message is dropped.
        final List<UploadBean> uploadBeanList = new ArrayList<>(1);
        uploadBeanList.add(new UploadBean(liveChatBean.getFile()));
        mUploadStrategy.upload(uploadBeanList, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean result) {
                dismissLoadingDialog();
                if (result) {
                    String url = uploadBeanList.get(0).getRemoteFileName();
                    liveChatBean.setUrl(url);
                    sendLiveChat(liveChatBean);
                }
            }
        });
    }

    /**
     * The field is cleared only when the dialog was showing, so the next showLoadingDialog builds
     * a fresh one.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Shows a dialog only when none is held, so overlapping uploads share one.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUitl.loadingDialog(getActivity(), getActivity().getString(R.string.up_load));
            mLoadingDialog.show();
        }
    }

    private LiveChatBean initVoiceMessage(File file, long time, boolean isSuccess) {
        LiveChatBean liveChatBean = new LiveChatBean();
        liveChatBean.setType(1);
        // Milliseconds become whole seconds by long division: 2500 ms gives 2.
        liveChatBean.setVoiceLength(time / 1000);
        liveChatBean.setSelf(true);
        liveChatBean.setFile(file);
        liveChatBean.load(CommonAppConfig.getUserBean());
        liveChatBean.load(mLiveBean);
        liveChatBean.setStatus(isSuccess ? 1 : 0);
        return liveChatBean;
    }

    /**
     * Jumps to the given page unless the current index is 1. sendLiveChat passes the discussion
     * index: a student on the lecturer page, 0, moves to 1; a teacher on the question page, 1,
     * stays put.
     */
    private void scrollViewPager(int position) {
        if (mViewPager != null && mCurrentPageIndex != 1) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void readyAction() {
        // When the index is out of range, nothing is scrolled.
        LiveChatListViewProxy proxy = ListUtil.safeGetData(mListViewProxyList, mCurrentPageIndex);
        if (proxy != null) {
            proxy.scrollLastPostion();
        }
    }

    /**
     * * 发送聊天
     *
     * @param liveChatBean
     */
    private void sendLiveChat(final LiveChatBean liveChatBean) {
        // The local File is dropped before posting; a voice bean already carries the uploaded URL.
        liveChatBean.setFile(null);
        // Bound to the view's lifecycle. On success the input is cleared, the pager moves to the
        // discussion page, the server's id and URL are copied into the local bean, and that bean
        // is broadcast if a socket manager exists.
        LiveAPI.sendLiveChat(liveChatBean).compose(bindToLifecycle()).subscribe(new DefaultObserver<LiveChatBean>() {
            @Override
            public void onNext(LiveChatBean bean) {
                mChatInputBoxViewProxy.clear();
                scrollViewPager(!isTeacher && !isMobleLive ? 1 : 0);
                liveChatBean.setId(bean.getId());
                liveChatBean.setUrl(bean.getUrl());
                if (mChatMannger != null) {
                    mChatMannger.sendMessage(liveChatBean);
                }
            }
        });
    }

    public ChatInputBoxViewProxy getChatInputBoxViewProxy() {
        return mChatInputBoxViewProxy;
    }

    @Override
    public void onChat(LiveChatBean bean) {
        // Every message goes to the discussion list; teacher messages also go to the lecturer
        // list, and status 1 or 2 also to the question list, so one bean can show in all three.
        if (bean == null) {
            return;
        }
        if (mDiscussViewProxy != null) {
            mDiscussViewProxy.insert(bean);
        }
        if (bean.isTeacher()) {
            mTeacherViewProxy.insert(bean);
        }
        int status = bean.getStatus();
        if (status == 1 || status == 2) {
            mQuestionViewProxy.insert(bean);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Implemented in initView to forward to the activity, and invoked by StartLiveButtonViewProxy
     * on click.
     */
    public interface StartLiveListener {
        void startLive();
    }

    public void setHint(String hint) {
        if (mChatInputBoxViewProxy != null) {
            mChatInputBoxViewProxy.setHint(hint);
        }
    }

    /**
     * Disabling shows the placeholder over the input and closes the input panels; in both cases
     * the editable state follows the flag. The input box must already exist, as the last call has
     * no null check.
     */
    public void setInputEnble(boolean enble) {
        if (!enble) {
            mPlaceholder.setVisibility(View.VISIBLE);
            if (mChatInputBoxViewProxy != null) {
                mChatInputBoxViewProxy.hindAll();
            }
        } else {
            mPlaceholder.setVisibility(View.GONE);
        }
        mChatInputBoxViewProxy.setEditable(enble);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
    }
}
