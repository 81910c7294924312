/*
 * Gives room tests members who join the stub server's live room through the real SDK. Each Member
 * is both its room's listener and a chat listener, and records what it hears in plain lists. enter
 * starts a join with a chosen signature, and join uses the room's own signature and waits for
 * onRoomJoined. Every member is kept so that the after-test hook can call leaveRoom on each. For
 * each test, RxJava's global error handler turns any error that a stream cannot deliver into a
 * test failure.
 */
package com.baijiayun.brtm;

import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.context.IBRTMSDKContext;
import com.baijiayun.brtm.listener.defalutImpl.BRTMSimpleRoomListener;
import com.baijiayun.brtm.models.BRTMConfig;
import com.baijiayun.brtm.models.BRTMUserInfo;
import com.baijiayun.brtm.models.chatresponse.IBRTMMessageModel;
import com.baijiayun.brtm.viewmodels.interfaces.IBRTMChatEventListener;
import com.draveno.AppTestBase;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Members joining the stub server's live room through the SDK; each leaves after the test. */
public abstract class RoomTestBase extends AppTestBase {
    /** The room this test's members join; each test class that changes documents has its own. */
    protected String roomId = "900001";
    /**
     * Filled by enter; JUnit builds a new test instance for each test, so each test starts with an
     * empty list.
     */
    private final List<Member> members = new ArrayList<>();

    /** One member of the room, with what its room and chat listeners heard. */
    protected static class Member extends BRTMSimpleRoomListener implements IBRTMChatEventListener {
        /**
         * Each member gets its own room instance on the Robolectric application, so several
         * members can be in the same room within one test.
         */
        public final IBRTMRoom room = BRTMRoom.createInstance(RuntimeEnvironment.getApplication());
        public final List<BRTMError> errors = new ArrayList<>();
        public final List<String> heard = new ArrayList<>();
        public final List<IBRTMMessageModel> received = new ArrayList<>();
        /**
         * Null until the chat history arrives; each delivery replaces the whole list.
         */
        public List<IBRTMMessageModel> history;
        public boolean joined;

        Member() {
            room.setRoomListener(this);
        }

        public IBRTMSDKContext context() {
            return room.getSDKContext();
        }

        @Override
        public void onError(BRTMError error) {
            errors.add(error);
        }

        @Override
        public void onRoomJoined() {
            joined = true;
            // Chat listening starts only on join, so chat events from before this point are not
            // recorded.
            context().getChatVM().registerChatEventListener(this);
        }

        @Override
        public void onGetMessageAll(List<IBRTMMessageModel> messages) {
            history = messages;
        }

        @Override
        public void onReceiveMessage(IBRTMMessageModel message) {
            received.add(message);
        }

        @Override
        public void onBroadcastMessageReceived(String key, Object value) {
            // The value is turned into text with its toString, so a Gson JSON string keeps its
            // quotes, which is why PageTest waits for turned="0".
            heard.add("broadcast " + key + "=" + value);
        }

        @Override
        public void onMessageReceived(String key, Object value, String fromNumber) {
            heard.add("command " + key + "=" + value + " from " + fromNumber);
        }
    }

    @Before
    public void failOnStreamErrors() {
        // Any error a stream cannot deliver fails the test instead of going to RxJava's default
        // handling.
        RxJavaPlugins.setErrorHandler(e -> {
            throw new AssertionError(e);
        });
    }

    @After
    public void leave() {
        for (Member member : members) {
            member.room.leaveRoom();
        }
        // Reset only after every member has left, so errors raised while leaving still fail the
        // test.
        RxJavaPlugins.reset();
    }

    /** A member that has started to join with the given user id and room token. */
    protected Member enter(int userId, String sig) {
        Member member = new Member();
        members.add(member);
        BRTMUserInfo user = new BRTMUserInfo(userId, BRTMConstants.BRTMUserRole.User);
        user.userName = "user" + userId;
        // The join starts here; its outcome comes later through onRoomJoined or onError.
        member.room.joinRoomWithConfig(new BRTMConfig(roomId, user, sig));
        return member;
    }

    /** A member in the room. */
    protected Member join(int userId) {
        // The signature is "brtm-room-" followed by the room id; waitFor fails the test if
        // onRoomJoined has not come within 30 s.
        Member member = enter(userId, "brtm-room-" + roomId);
        waitFor(() -> member.joined);
        return member;
    }
}
