package com.baijiahulian.common.networkv2;

import okhttp3.Response;

/** Replacement for the SDK maker's response: the OkHttp response, body unread. */
public class BJResponse {
    private final Response response;

    public BJResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
