/*
 * Public entry point to a room session. Every call to createInstance wraps a new
 * BRTMSDKContextImpl, and all methods delegate to it. Joining stores the config and then starts
 * the initial task queue, whose listener decides after each task whether to stop. leaveRoom
 * releases the context; the document methods hand out its document view model or new BRTMDocument
 * objects bound to it.
 */
package com.baijiayun.brtm;

import android.content.Context;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.context.BRTMSDKTaskQueue;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.listener.IBRTMDocumentListener;
import com.baijiayun.brtm.listener.IBRTMRoomListener;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.viewmodels.BRTMDocumentViewModel;

/**
 * A room: joining runs the session's initial queue (room info from the web server, the master
 * server's server info, the room server's login) and, once it has finished, creates the view
 * models and reports onRoomJoined; a failed step reports onError.
 */
public class BRTMRoom implements IBRTMRoom {
    /**
     * Static, so one app id is shared by every room instance in the process.
     */
    public static String sAppId;

    private final BRTMSDKContextImpl sdkContext;

    /**
     * Private; rooms are made through createInstance, each with its own context.
     */
    private BRTMRoom(Context context) {
        sdkContext = new BRTMSDKContextImpl(context);
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static IBRTMRoom createInstance(Context context) {
        return new BRTMRoom(context);
    }

    @Override
    public void setRoomListener(IBRTMRoomListener listener) {
        sdkContext.setRoomListener(listener);
    }

    @Override
    public void setDocumentListener(IBRTMDocumentListener listener) {
        sdkContext.setDocumentListener(listener);
    }

    @Override
    public void joinRoomWithConfig(BRTMConfig config) {
        // The config has to be stored before the queue is built, since the queue's tasks run
        // against this context.
        sdkContext.initConfig(config);
        sdkContext.createInitialTaskQueue(new BRTMSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(BRTMSDKTaskQueue queue) {
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(BRTMSDKTaskQueue queue, BRTMSDKTaskQueue.TaskItem task) {
                // A task without an error lets the queue continue.
                BRTMError error = task.getError();
                if (error == null) {
                    return false;
                }
                // The room-info and room-server steps report their own errors to the listener.
                long code = error.getCode();
                // Any other error code is passed to the room listener, if one is set.
                if (code != BRTMError.CODE_ERROR_UNKNOWN && code != BRTMError.CODE_ERROR_ROOM_SERVER_FAILED
                        && code != BRTMError.CODE_ERROR_ROOM_SERVER_CONNECTION_TIME_OUT && sdkContext.getRoomListener() != null) {
                    sdkContext.getRoomListener().onError(error);
                }
                // Any error pauses the queue, so onTaskQueueFinished and onRoomJoined are not
                // reached.
                return true;
            }

            @Override
            public void onTaskQueueFinished(BRTMSDKTaskQueue queue) {
                // The getters are called only for their effect, so each view model exists before
                // the app hears onRoomJoined.
                sdkContext.getOnlineUserVM();
                sdkContext.getDocumentVM();
                sdkContext.getShapeVM();
                sdkContext.getChatVM();
                if (sdkContext.getRoomListener() != null) {
                    sdkContext.getRoomListener().onRoomJoined();
                }
            }
        }).start();
    }

    @Override
    public void leaveRoom() {
        sdkContext.release();
    }

    @Override
    public BRTMDocumentViewModel getDocumentManager() {
        return sdkContext.getDocumentVM();
    }

    @Override
    public IBRTMDocument obtainDocument() {
        // Each call returns a new, uninitialized document; the caller must call init with a
        // document id before using it.
        return new BRTMDocument(sdkContext);
    }

    @Override
    public void enableDocumentService() {
        // Goes through getDocumentVM, which is only set up once joining has finished.
        sdkContext.getDocumentVM().setDocumentServiceEnable(true);
    }

    @Override
    public void disableDocumentService() {
        sdkContext.getDocumentVM().setDocumentServiceEnable(false);
    }

    @Override
    public void requestBroadcastMessageCache(String key) {
        sdkContext.getRoomServer().requestCustomBroadcastCache(key);
    }

    @Override
    public IBRTMSDKContext getSDKContext() {
        return sdkContext;
    }
}
