/*
 * Three tests on room members. Setting another user's right by index reaches that user and the
 * setter, while index 64 is rejected as invalid. A custom command reaches its target, and a burst
 * of commands is limited, with the 60th tick refused for frequency. Kicking a user ends that
 * member's session, and joining again as the same user gives the earlier session a login-conflict
 * error.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.network.BRTMRoomServer;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMOnlineUserManager;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

/** Users' rights, custom commands, kicking out, and a second login of one user. */
public class CommandTest extends RoomTestBase {

    @Test
    public void rightsUpdateReachesTheUser() {
        Member a = join(41);
        Member b = join(42);
        OnlineUserTest.Users usersA = OnlineUserTest.listen(a);
        OnlineUserTest.Users usersB = OnlineUserTest.listen(b);
        IBRTMOnlineUserManager online = a.context().getOnlineUserVM();
        // With two members, the test waits for a list of one before acting on the other user.
        waitFor(() -> online.getOnlineUser().size() == 1);

        assertNull(online.setUserAuthWithIndex("42", 3, true));
        waitFor(() -> usersB.authChange != null);
        assertEquals(Collections.singletonMap(3, true), usersB.authChange);
        waitFor(() -> online.getUserAuthAtIndex("42", 3));
        // another user's change is told against that user's rights, not this member's own
        assertNull(online.setUserAuthWithIndex("42", 4, true));
        waitFor(() -> online.getUserAuthAtIndex("42", 4));
        assertEquals(Collections.singletonMap(4, true), usersA.authChange);
        // Indexes 3 and 4 are accepted while 64 returns an invalid-params error.
        assertEquals(BRTMError.CODE_ERROR_INVALID_PARAMS, online.setUserAuthWithIndex("42", 64, true).getCode());
    }

    @Test
    public void customCommandReachesItsTargetWithinTheRate() {
        Member a = join(43);
        Member b = join(44);
        BRTMRoomServer room = a.context().getRoomServer();
        String from = a.context().getCurrentUser().getUserId();
        // No error is returned, and b hears the command tagged with the sender's number, 43.
        assertNull(room.sendBRTMCommand("raise", new JsonPrimitive("up"), from, "44", false));
        waitFor(() -> b.heard.contains("command raise=\"up\" from 43"));

        String to = b.context().getCurrentUser().getUserId();
        // The loop sends ticks 1 to 59 without error; right after them, the tick carrying 60 is
        // refused for frequency, and b's last heard tick is 59.
        for (int i = 1; i < 60; i++) {
            assertNull(room.sendBRTMCommand("tick", new JsonPrimitive(i), from, to, true));
        }
        assertEquals(BRTMError.CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH, room.sendBRTMCommand("tick", new JsonPrimitive(60), from, to, true).getCode());
        waitFor(() -> b.heard.contains("command tick=59 from 43"));
        // Every command targets b, so the sender hears none of them.
        assertTrue(a.heard.isEmpty());
    }

    @Test
    public void kickAndSecondLoginEndTheSession() {
        Member a = join(45);
        Member b = join(46);
        OnlineUserTest.Users usersB = OnlineUserTest.listen(b);
        IBRTMOnlineUserManager online = a.context().getOnlineUserVM();
        waitFor(() -> online.getOnlineUser().size() == 1);
        // An unknown user id returns a data-not-exist error.
        assertEquals(BRTMError.CODE_ERROR_DATA_NOT_EXIST, online.requestKickOutUser("999").getCode());
        assertNull(online.requestKickOutUser("46"));
        waitFor(() -> usersB.kick != null);
        assertEquals(BRTMError.CODE_ERROR_LOGIN_KICK_OUT, usersB.kick.getCode());

        // Joining again as user 46 makes a login conflict the first error of b's session.
        join(46);
        waitFor(() -> !b.errors.isEmpty());
        assertEquals(BRTMError.CODE_ERROR_LOGIN_CONFLICT, b.errors.get(0).getCode());
    }
}
