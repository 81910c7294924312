/*
 * Keeps a pool of chat messages for one SDK context and passes them to a single registered
 * listener on the main thread. The constructor starts a chat task queue and subscribes to incoming
 * messages. When the queue finishes, the login model's history list is appended to the pool and
 * sent to the listener as a full list. Each live message is appended and forwarded as it arrives.
 * A task that reports an error pauses the queue, and a retry is scheduled one second later.
 * destroy clears the pool, cancels any pending retry and stops the queue.
 */
package com.baijiayun.brtm.viewmodels;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baijiayun.brtm.context.BRTMSDKTaskQueue;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.models.chatresponse.BRTMResMessageModel;
import com.baijiayun.brtm.models.chatresponse.IBRTMMessageModel;
import com.baijiayun.brtm.models.imodels.IUserModel;
import com.baijiayun.brtm.util.BRTMRxUtils;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMChatEventListener;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMChatManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BRTMChatViewModel extends BRTMBaseViewModel implements IBRTMChatManager {

    /**
     * Longer content is cut to its first 140 characters before sending, so a 200-character string
     * goes out as characters 0 to 139.
     */
    public static final int MAX_MESSAGE_LENGTH = 140;

    /**
     * Filled by both the history load and the live receive stream; getMessageHistory and the
     * listener get copies, so callers never hold this list itself.
     */
    private final List<BRTMResMessageModel> messagePool = new ArrayList<>();
    /**
     * Only the most recent retry timer is kept here; a later error overwrites the reference, and
     * unSubscribe disposes whichever one is stored.
     */
    private Disposable subscriptionOfConnectionRetry;
    private BRTMSDKTaskQueue taskQueue;
    private IBRTMChatEventListener chatEventListener;

    public BRTMChatViewModel(IBRTMSDKContext context) {
        super(context);
        connectChatServer();
        subscribe();
    }

    private void connectChatServer() {
        taskQueue = getLPSDKContext().createChatTaskQueue(new BRTMSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(BRTMSDKTaskQueue currentTaskQueue) {
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(BRTMSDKTaskQueue currentTaskQueue, BRTMSDKTaskQueue.TaskItem task) {
                // Returning true pauses the queue; the timer set up just before it is what resumes
                // the queue, by calling retry() one second later on the main thread.
                boolean shouldPause = task.getError() != null;
                if (shouldPause) {
                    subscriptionOfConnectionRetry = Observable.timer(1, TimeUnit.SECONDS)
                                                              .observeOn(AndroidSchedulers.mainThread())
                                                              .subscribe(aLong -> retryTaskQueue(currentTaskQueue));
                }
                return shouldPause;
            }

            private void retryTaskQueue(BRTMSDKTaskQueue currentTaskQueue) throws Exception {
                currentTaskQueue.retry();
            }

            @Override
            public void onTaskQueueFinished(BRTMSDKTaskQueue currentTaskQueue) {
                // The login model's list is walked from last to first, so a history of [a, b, c]
                // enters the pool as c, b, a, after anything already in it.
                List<BRTMResMessageModel> historyMessageList = getLPSDKContext().getChatLoginModel().messageList;
                for (int i = historyMessageList.size() - 1; i >= 0; i--) {
                    messagePool.add(historyMessageList.get(i));
                }
                if (chatEventListener != null) {
                    // The listener gets a snapshot copy, so later pool changes do not show up in
                    // the list it holds.
                    chatEventListener.onGetMessageAll(new ArrayList<>(messagePool));
                }
            }
        });
        taskQueue.start();
    }

    private void subscribe() {
        compositeDisposable.add(getLPSDKContext().getChatServer().getObservableOfReceiveMessage()
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(model -> {
                               messagePool.add(model);
                               if (chatEventListener != null) {
                                   chatEventListener.onReceiveMessage(model);
                               }
                           }));

    }

    private void unSubscribe() {
        messagePool.clear();
        BRTMRxUtils.dispose(subscriptionOfConnectionRetry);
    }

    @Override
    public void destroy() {
        unSubscribe();
        super.destroy();
        // The null check and reset let a second destroy call run without touching a stopped queue.
        if (taskQueue != null) {
            taskQueue.stop();
        }
        taskQueue = null;
    }

    //******************************** 业务 ******************************

    @Override
    public List<IBRTMMessageModel> getMessageHistory() {
        return new ArrayList<>(messagePool);
    }

    @Override
    public void registerChatEventListener(IBRTMChatEventListener chatEventListener) {
        this.chatEventListener = chatEventListener;
    }

    @Override
    public void sendMessage(String message) {
        sendMessage(null,message);
    }

    @Override
    public void sendMessage(@Nullable IUserModel targetUser,String content) {
        // Null or empty content is dropped silently, and no error is reported to the caller.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.length() > MAX_MESSAGE_LENGTH) {
            content = content.substring(0, MAX_MESSAGE_LENGTH);
        }
        // The one-argument overload passes a null target; the current user is always given as the
        // sender.
        getLPSDKContext().getChatServer().sendMessage(content, targetUser, getLPSDKContext().getCurrentUser(), null);
    }
}
