package com.draveno.stub.server;

/** Stub server calls for the learner's screens: home, search, my courses, personal centre, balance, lecturer page. */
final class LearnerServices {
    private LearnerServices() {
    }

    static void register(StubServer s) {
    }
}
