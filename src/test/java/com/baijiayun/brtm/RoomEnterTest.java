package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 1: entering a room through the web, master and room servers. */
public class RoomEnterTest extends RoomTestBase {

    @Test
    public void joinsWithTheRoomToken() {
        Member member = join(11);
        assertEquals(roomId, member.context().getRoomInfo().roomId);
        assertEquals("11", member.context().getCurrentUser().getNumber());
        assertEquals(String.valueOf(member.context().getMasterServerInfo().userId), member.context().getCurrentUser().getUserId());
        assertEquals(0, member.context().getRoomLoginModel().code);
    }

    @Test
    public void refusedTokenReportsEnterError() {
        Member member = enter(12, "wrong");
        waitFor(() -> !member.errors.isEmpty());
        assertEquals(3000, member.errors.get(0).getCode());
        assertFalse(member.joined);
    }
}
