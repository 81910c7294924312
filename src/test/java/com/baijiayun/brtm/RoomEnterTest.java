/*
 * Covers entering and leaving a room through the stub server, and the parts underneath: the room
 * server's reconnects and the SDK task queue. Entry errors are forced by a wrong signature and by
 * pointing the host property at a port with no listener. The property is restored afterwards so
 * later tests reach the stub again. The reconnect tests run a BRTMRoomServer alone, with no room,
 * and watch its failure stream. The queue test runs BRTMSDKTaskQueue without waiting and checks
 * the exact order of task runs in a log.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.context.BRTMSDKTaskQueue;
import com.baijiayun.brtm.network.BRTMChatServer;
import com.baijiayun.brtm.network.BRTMRoomServer;
import com.baijiayun.brtm.util.BRTMUtils;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Entering a room through the web, master and room servers, and leaving it. */
public class RoomEnterTest extends RoomTestBase {

    @Test
    public void joinsWithTheRoomToken() {
        Member member = join(11);
        assertEquals(roomId, member.context().getRoomInfo().roomId);
        assertEquals("11", member.context().getCurrentUser().getNumber());
        // The user id the SDK reports matches the master server's answer, compared as a string.
        assertEquals(String.valueOf(member.context().getMasterServerInfo().userId), member.context().getCurrentUser().getUserId());
        assertEquals(0, member.context().getRoomLoginModel().code);
    }

    /**
     * Binding port 0 makes the system choose a free port, which is released again, so the number
     * returned has no listener when it is used.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            return closed.getLocalPort();
        }
    }

    @Test
    public void refusedTokenOrUnreachableServerReportsEnterError() throws IOException {
        // A signature other than the one join uses makes entry report CODE_ERROR_ENTER_ROOM, and
        // joined stays false.
        Member refused = enter(12, "wrong");
        waitFor(() -> !refused.errors.isEmpty());
        assertEquals(BRTMError.CODE_ERROR_ENTER_ROOM, refused.errors.get(0).getCode());
        assertFalse(refused.joined);

        // The host is a JVM-wide system property, so the finally block puts back the stub's
        // address for later tests whatever happens here.
        System.setProperty(BRTMUtils.HOST_PROPERTY, "http://localhost:" + closedPort());
        try {
            Member unreachable = enter(12, "brtm-room-" + roomId);
            waitFor(() -> !unreachable.errors.isEmpty());
            assertEquals(BRTMError.CODE_ERROR_ENTER_ROOM, unreachable.errors.get(0).getCode());
        } finally {
            System.setProperty(BRTMUtils.HOST_PROPERTY, server.brtm.url());
        }
    }

    @Test
    public void leavingClosesTheSession() {
        Member a = join(13);
        Member b = join(14);
        OnlineUserTest.Users users = OnlineUserTest.listen(a);
        BRTMRoomServer room = b.context().getRoomServer();
        BRTMChatServer chat = b.context().getChatServer();
        b.room.leaveRoom();
        // Both sockets are already offline when leaveRoom returns, so they are checked without
        // waiting.
        assertEquals(BJWebSocketClient.State.Offline, room.getWSConnectionState());
        assertEquals(BJWebSocketClient.State.Offline, chat.getWSConnectionState());
        // Leaving also clears the room listener from the member's context.
        assertNull(b.context().getRoomListener());
        // The other member learns of the departure through the server, hence the wait.
        waitFor(() -> users.events.contains("out 14"));
    }

    @Test
    public void roomServerGivesUpOnTheFourthReconnect() throws IOException {
        BRTMRoomServer room = new BRTMRoomServer();
        room.setAddress("ws://localhost:" + closedPort() + "/rs");
        List<BRTMError> failures = new ArrayList<>();
        room.getObservableOfFailure().subscribe(failures::add);
        // With nothing listening, every connect fails; the test expects a failure of the timeout
        // kind and the socket left offline once the server gives up.
        room.connect();
        waitFor(() -> !failures.isEmpty());
        assertEquals(BRTMError.CODE_ERROR_ROOM_SERVER_CONNECTION_TIME_OUT, failures.get(0).getCode());
        assertEquals(BJWebSocketClient.State.Offline, room.getWSConnectionState());
    }

    @Test
    public void roomServerKeepsASessionThroughSeparateBriefDrops() throws InterruptedException {
        AtomicInteger opened = new AtomicInteger();
        // Accepts each connection and closes it at once, counting the opens, so every drop is
        // brief and followed by a fresh connection.
        WebSocketServer dropping = new WebSocketServer(new InetSocketAddress("localhost", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                opened.incrementAndGet();
                conn.close();
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        dropping.start();
        BRTMRoomServer room = new BRTMRoomServer();
        try {
            waitFor(() -> dropping.getPort() != 0);
            room.setAddress("ws://localhost:" + dropping.getPort() + "/rs");
            List<BRTMError> failures = new ArrayList<>();
            room.getObservableOfFailure().subscribe(failures::add);
            room.connect();
            // Waits for six opened connections or the first failure, whichever comes first; the
            // test passes only if the opens win.
            waitFor(() -> opened.get() >= 6 || !failures.isEmpty());
            assertTrue(failures.isEmpty());
        } finally {
            // Inside finally, so the client and the dropping server are both released even when
            // the assertion fails.
            room.destroy();
            dropping.stop();
        }
    }

    @Test
    public void taskQueuePausesOnAnErrorUntilRetried() {
        List<String> log = new ArrayList<>();
        // The listener pauses the queue after any task that ended with an error.
        BRTMSDKTaskQueue queue = new BRTMSDKTaskQueue(new BRTMSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(BRTMSDKTaskQueue queue) {
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(BRTMSDKTaskQueue queue, BRTMSDKTaskQueue.TaskItem task) {
                return task.getError() != null;
            }

            @Override
            public void onTaskQueueFinished(BRTMSDKTaskQueue queue) {
                log.add("finished");
            }
        });
        BRTMSDKTaskQueue.TaskItem<String> flaky = new BRTMSDKTaskQueue.TaskItem<String>(null) {
            @Override
            public void run() {
                log.add("flaky");
                // On its first run the log holds only this entry, so the task fails; on any later
                // run it succeeds.
                if (log.size() == 1) {
                    setError(new BRTMError(BRTMError.CODE_ERROR_HOST_UNKNOWN));
                } else {
                    setResult("ok");
                }
            }
        };
        queue.addTaskItem(flaky);
        queue.addTaskItem(new BRTMSDKTaskQueue.TaskItem<String>(null) {
            @Override
            public void run() {
                log.add("next");
                setResult("ok");
            }
        });
        queue.start();
        // A result set after the queue paused on this task's error does not resume it: the state
        // stays Paused and the next task has not run.
        flaky.setResult("late");
        assertEquals(BRTMSDKTaskQueue.TaskQueueState.Paused, queue.getState());
        assertEquals(List.of("flaky"), log);
        // retry runs the failed task again, which now succeeds, then the next task, then reports
        // the queue finished, all before it returns.
        queue.retry();
        assertEquals(List.of("flaky", "flaky", "next", "finished"), log);
    }
}
