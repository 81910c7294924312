/*
 * Declares the central context of the SDK: one object through which other parts reach the Android
 * Context, the web, room and chat servers, the login and room models, and the view models for
 * shapes, documents, online users, chat and global state. It also holds one listener each for
 * users, shapes, the room and documents, with a setter and getter for each. `initConfig` takes the
 * configuration and `release` tears the context down. Task queues for the initial phase and for
 * chat are created on demand from a caller-supplied listener.
 */
package com.baijiayun.brtm.context;

import android.content.Context;

import com.baijiayun.brtm.listener.IBRTMDocumentListener;
import com.baijiayun.brtm.listener.IBRTMRoomListener;
import com.baijiayun.brtm.listener.IBRTMShapeListener;
import com.baijiayun.brtm.listener.IBRTMUserListener;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.chatresponse.BRTMResChatLoginModel;
import com.baijiayun.brtm.models.response.BRTMResRoomLoginModel;
import com.baijiayun.brtm.models.room.BRTMLoginModel;
import com.baijiayun.brtm.models.room.BRTMRoomInfo;
import com.baijiayun.brtm.models.room.LPEnterRoomNative;
import com.baijiayun.brtm.network.BRTMChatServer;
import com.baijiayun.brtm.network.BRTMRoomServer;
import com.baijiayun.brtm.network.BRTMWebServer;
import com.baijiayun.brtm.viewmodels.BRTMChatViewModel;
import com.baijiayun.brtm.viewmodels.BRTMDocumentViewModel;
import com.baijiayun.brtm.viewmodels.BRTMGlobalViewModel;
import com.baijiayun.brtm.viewmodels.BRTMOnlineUserViewModel;
import com.baijiayun.brtm.viewmodels.BRTMShapeViewModel;

public interface IBRTMSDKContext {
    /**
     * Each call builds a queue that reports to the given listener; the chat variant has the same
     * shape.
     */
    BRTMSDKTaskQueue createInitialTaskQueue(BRTMSDKTaskQueue.LPTaskQueueListener listener);

    BRTMSDKTaskQueue createChatTaskQueue(BRTMSDKTaskQueue.LPTaskQueueListener listener);

    Context getContext();

    BRTMResChatLoginModel getChatLoginModel();

    BRTMRoomInfo getRoomInfo();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    BRTMShapeViewModel getShapeVM();

    BRTMDocumentViewModel getDocumentVM();

    BRTMOnlineUserViewModel getOnlineUserVM();

    BRTMChatViewModel getChatVM();

    BRTMWebServer getBrtmWebServer();

    BRTMUserModel getCurrentUser();

    BRTMGlobalViewModel getGlobalVM();

    /**
     * Returns the room token as a plain String; the interface places no rule on when it becomes
     * available.
     */
    String getRoomToken();

    BRTMRoomServer getRoomServer();

    BRTMChatServer getChatServer();

    BRTMLoginModel getMasterServerInfo();

    BRTMResRoomLoginModel getRoomLoginModel();

    void release();

    void initConfig(BRTMConfig brtmConfig);

    /**
     * Each of the four listener types has one setter and a matching getter here, so the context
     * holds at most one listener of each type.
     */
    void setUserListener(IBRTMUserListener userListener);

    void setShapeListener(IBRTMShapeListener shapeListener);

    void setRoomListener(IBRTMRoomListener roomListener);

    void setDocumentListener(IBRTMDocumentListener documentListener);

    IBRTMUserListener getUserListener();

    IBRTMShapeListener getShapeListener();

    IBRTMRoomListener getRoomListener();

    IBRTMDocumentListener getDocumentListener();

}
