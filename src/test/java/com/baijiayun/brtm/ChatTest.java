package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.brtm.models.chatresponse.IBRTMMessageModel;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMChatEventListener;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMChatManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the chat view model, between two members. */
public class ChatTest extends RoomTestBase {

    private static class Chat implements IBRTMChatEventListener {
        List<IBRTMMessageModel> history;
        final List<IBRTMMessageModel> received = new ArrayList<>();

        @Override
        public void onGetMessageAll(List<IBRTMMessageModel> messages) {
            history = messages;
        }

        @Override
        public void onReceiveMessage(IBRTMMessageModel message) {
            received.add(message);
        }
    }

    private Chat chat(Member member) {
        Chat chat = new Chat();
        member.context().getChatVM().registerChatEventListener(chat);
        waitFor(() -> chat.history != null);
        return chat;
    }

    @Test
    public void historyMessagesAndWhispers() {
        Member a = join(21);
        Chat chatA = chat(a);
        IBRTMChatManager managerA = a.context().getChatVM();
        managerA.sendMessage("hello all");
        waitFor(() -> chatA.received.size() == 1);

        Member b = join(22);
        Chat chatB = chat(b);
        assertEquals("hello all", chatB.history.get(chatB.history.size() - 1).getContent());

        managerA.sendMessage("");
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            longText.append(i % 10);
        }
        managerA.sendMessage(longText.toString());
        managerA.sendMessage(b.context().getCurrentUser(), "just for you");
        waitFor(() -> chatB.received.size() == 2);
        assertEquals(longText.substring(0, 140), chatB.received.get(0).getContent());
        assertEquals("21", chatB.received.get(0).getFrom().getNumber());
        IBRTMMessageModel whisper = chatB.received.get(1);
        assertEquals("just for you", whisper.getContent());
        assertTrue(whisper.isPrivateChat());
        waitFor(() -> chatA.received.size() == 3);
    }
}
