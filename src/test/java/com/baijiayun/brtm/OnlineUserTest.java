/*
 * Tests the online-user view model against the stub room. One member's user listener records joins
 * and leaves as "in N" and "out N" strings and keeps the last search answer, and the test polls
 * these through waitFor while the main looper runs. The view model's own list starts empty and
 * fills after loadMoreUser. A member who then comes and goes leaves that loaded list as it was.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.listener.IBRTMUserListener;
import com.baijiayun.brtm.models.BRTMUserModel;
import com.baijiayun.brtm.models.imodels.IUserModel;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMOnlineUserManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The online-user view model: members coming and going, loading more, searching. */
public class OnlineUserTest extends RoomTestBase {

    /** What a member's user listener heard. */
    static class Users implements IBRTMUserListener {
        /**
         * Entries are built from each user's number, such as "in 33", in arrival order, and the
         * test matches them as exact strings.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Stays null until a search answers, so waiting for non-null is the sign that the search
         * has finished.
         */
        List<IUserModel> found;
        Map<Integer, Boolean> authChange;
        BRTMError kick;

        @Override
        public void onResponseUserUpdateWithAuth(BRTMUserModel user, Map<Integer, Boolean> changed) {
            authChange = changed;
        }

        @Override
        public void onUserIn(BRTMUserModel user) {
            events.add("in " + user.getNumber());
        }

        @Override
        public void onUserOut(BRTMUserModel user) {
            events.add("out " + user.getNumber());
        }

        @Override
        public void onUserListUpdate(List<BRTMUserModel> users) {
        }

        @Override
        public void onSearchUserResult(List<IUserModel> users) {
            found = users;
        }

        @Override
        public void onKickOut(BRTMError error) {
            kick = error;
        }
    }

    /**
     * Sets a fresh recorder as the member's user listener and returns it, so events from before
     * this call are not in it.
     */
    static Users listen(Member member) {
        Users users = new Users();
        member.context().setUserListener(users);
        return users;
    }

    private static List<String> numbers(List<IUserModel> users) {
        List<String> numbers = new ArrayList<>();
        for (IUserModel user : users) {
            numbers.add(user.getNumber());
        }
        return numbers;
    }

    @Test
    public void comingGoingLoadingAndSearching() {
        join(32);
        Member a = join(31);
        Users users = listen(a);
        IBRTMOnlineUserManager online = a.context().getOnlineUserVM();
        // Member 32 is already in the room, yet the list is empty: nothing is held before a load
        // is asked for.
        assertTrue(online.getOnlineUser().isEmpty());

        online.searchUserByUserId("32");
        waitFor(() -> users.found != null);
        assertEquals("32", users.found.get(0).getNumber());

        // One load brings in both members, the listening member 31 included.
        online.loadMoreUser();
        waitFor(() -> online.getOnlineUser().size() == 2);
        assertTrue(numbers(online.getOnlineUser()).containsAll(List.of("31", "32")));

        Member c = join(33);
        waitFor(() -> users.events.contains("in 33"));
        c.room.leaveRoom();
        waitFor(() -> users.events.contains("out 33"));
        // After 33 came and went, the list holds the same two members it loaded.
        assertEquals(2, online.getOnlineUser().size());
        assertTrue(numbers(online.getOnlineUser()).containsAll(List.of("31", "32")));
    }
}
