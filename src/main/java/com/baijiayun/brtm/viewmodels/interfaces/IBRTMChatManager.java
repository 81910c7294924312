/*
 * Contract for the room's chat: reading the message history, registering a listener for chat
 * events, and sending a message to everyone or to one user.
 */
package com.baijiayun.brtm.viewmodels.interfaces;

import com.baijiayun.brtm.models.chatresponse.IBRTMMessageModel;
import com.baijiayun.brtm.models.imodels.IUserModel;

import java.util.List;

/** The room's chat. */
public interface IBRTMChatManager {
    List<IBRTMMessageModel> getMessageHistory();

    void registerChatEventListener(IBRTMChatEventListener listener);

    void sendMessage(String message);

    void sendMessage(IUserModel targetUser, String content);
}
