/*
 * Drives the chat view model between two members. A message sent before the second member joins
 * appears last in that member's history. An empty message is not delivered, a 200-character
 * message arrives cut to 140, and a whisper arrives marked private.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.brtm.models.chatresponse.IBRTMMessageModel;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMChatManager;

import org.junit.Test;

/** The chat view model, between two members. */
public class ChatTest extends RoomTestBase {

    @Test
    public void historyMessagesAndWhispers() {
        Member a = join(21);
        waitFor(() -> a.history != null);
        IBRTMChatManager chatA = a.context().getChatVM();
        chatA.sendMessage("hello all");
        waitFor(() -> a.received.size() == 1);

        Member b = join(22);
        waitFor(() -> b.history != null);
        assertEquals("hello all", b.history.get(b.history.size() - 1).getContent());

        chatA.sendMessage("");
        StringBuilder longText = new StringBuilder();
        // Repeating the digits 0 to 9 makes a 200-character text whose cut at 140 compares
        // directly with substring(0, 140).
        for (int i = 0; i < 200; i++) {
            longText.append(i % 10);
        }
        chatA.sendMessage(longText.toString());
        chatA.sendMessage(b.context().getCurrentUser(), "just for you");
        waitFor(() -> b.received.size() == 2);
        assertEquals(longText.substring(0, 140), b.received.get(0).getContent());
        assertEquals("21", b.received.get(0).getFrom().getNumber());
        IBRTMMessageModel whisper = b.received.get(1);
        assertEquals("just for you", whisper.getContent());
        assertTrue(whisper.isPrivateChat());
        // The sender's count goes from 1 to 3, so two of its three later sends come back to it as
        // well.
        waitFor(() -> a.received.size() == 3);
    }
}
