/*
 * Sends a cached custom broadcast from one member and checks that a second member hears it live. A
 * later third member gets it from the cache on request, while the sender hears nothing.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonPrimitive;

import org.junit.Test;

/** A custom broadcast reaches the others and stays in the room's cache. */
public class BroadcastTest extends RoomTestBase {

    @Test
    public void broadcastAndItsCache() {
        Member a = join(51);
        Member b = join(52);
        a.context().getRoomServer().sendCustomBroadcast("open_doc_id", new JsonPrimitive("7"), true);
        waitFor(() -> b.heard.contains("broadcast open_doc_id=\"7\""));

        Member c = join(53);
        c.room.requestBroadcastMessageCache("open_doc_id");
        waitFor(() -> c.heard.contains("broadcast open_doc_id=\"7\""));
        assertEquals(0, a.heard.size());
    }
}
