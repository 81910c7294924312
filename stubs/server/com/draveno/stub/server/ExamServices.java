package com.draveno.stub.server;

/** Stub server calls for exams, practice, favourites, certificates. */
final class ExamServices {
    private ExamServices() {
    }

    static void register(StubServer s) {
    }
}
