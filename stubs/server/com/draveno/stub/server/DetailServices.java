package com.draveno.stub.server;

/** Stub server calls for project details and buying. */
final class DetailServices {
    private DetailServices() {
    }

    static void register(StubServer s) {
    }
}
