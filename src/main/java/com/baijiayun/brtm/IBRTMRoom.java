package com.baijiayun.brtm;

import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.listener.IBRTMDocumentListener;
import com.baijiayun.brtm.listener.IBRTMRoomListener;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.viewmodels.BRTMDocumentViewModel;

/** One room: joining and leaving it, its documents, and the session's view models. */
public interface IBRTMRoom {
    void setRoomListener(IBRTMRoomListener listener);

    void setDocumentListener(IBRTMDocumentListener listener);

    void joinRoomWithConfig(BRTMConfig config);

    void leaveRoom();

    BRTMDocumentViewModel getDocumentManager();

    IBRTMDocument obtainDocument();

    void enableDocumentService();

    void disableDocumentService();

    void requestBroadcastMessageCache(String key);

    /** The session: its chat, online-user and room-server view of the room. */
    IBRTMSDKContext getSDKContext();
}
