package com.baijiahulian.common.networkv2;

/** Replacement for the SDK maker's HTTP error: a failed status or a failed call. */
public class HttpException extends Exception {
    private final int code;

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        code = -1;
    }

    public HttpException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
