package com.draveno.stub.server;

/** Stub server calls for the live room: teacher's lists, room entry. */
final class LiveServices {
    private LiveServices() {
    }

    static void register(StubServer s) {
    }
}
