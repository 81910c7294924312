/*
 * Holds one RequestManager shared by the whole process, created when the class loads.
 */
package com.draveno.common.server;

public class RequestFactory {
    private static final RequestManager sRequestManager = new RequestManager();

    public static RequestManager getRequestManager() {
        return sRequestManager;
    }
}
