package com.baijiayun.brtm.viewmodels.interfaces;

import com.baijiayun.brtm.models.chatresponse.IBRTMMessageModel;

import java.util.List;

/** Told of the chat: the history at login, then each message. */
public interface IBRTMChatEventListener {
    void onGetMessageAll(List<IBRTMMessageModel> messages);

    void onReceiveMessage(IBRTMMessageModel message);
}
