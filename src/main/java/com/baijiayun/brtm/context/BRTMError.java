/*
 * Defines an unchecked exception that pairs an int error code with a message and an optional
 * underlying Throwable. Callers build one through the static `getNewError` factories, which just
 * forward to the matching constructor. The codes are grouped by thousands: 1000s, 2000s, 3000s,
 * 4000s and 5000s, with -1 as the catch-all. The code, message and cause are all mutable after
 * construction.
 */
package com.baijiayun.brtm.context;

/**
 * Extends RuntimeException, so it can be thrown without a throws clause.
 */
public class BRTMError extends RuntimeException {
    public static final int CODE_ERROR_UNKNOWN = -1;

    public static final int CODE_ERROR_NETWORK_FAILURE = 1000;
    public static final int CODE_ERROR_HOST_UNKNOWN = 1001;
    public static final int CODE_ERROR_ROOM_SERVER_FAILED = 1002;
    public static final int CODE_ERROR_MASTER_SERVER_LOSE_CONNECTION = 1003;
    public static final int CODE_ERROR_ROOM_SERVER_CONNECTION_TIME_OUT = 1004;

    public static final int CODE_ERROR_INVALID_PARAMS = 2000;
    public static final int CODE_ERROR_ANIM_PPT_ILLEGAL = 2001;
    public static final int CODE_ERROR_STATIC_PPT_ILLEGAL = 2002;
    public static final int CODE_ERROR_ADD_PAGE_ILLEGAL = 2003;
    public static final int CODE_ERROR_CHANGE_PAGE_ILLEGAL = 2004;

    public static final int CODE_ERROR_ENTER_ROOM = 3000;
    public static final int CODE_ERROR_WHITEBOARD_COUNT_EXCEED = 3001;
    public static final int CODE_ERROR_WHITEBOARD_LESS_THAN_ONE = 3002;
    public static final int CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH = 3003;
    public static final int CODE_ERROR_LOGIN_CONFLICT = 3004;

    public static final int CODE_ERROR_FILE_NOT_EXIST = 4000;
    public static final int CODE_ERROR_DATA_NOT_EXIST = 4001;

    public static final int CODE_ERROR_LOGOUT_CLASS_ROOM_CLOSE = 5001;
    public static final int CODE_ERROR_LOGOUT_PRESENTER_LEAVE = 5002;
    public static final int CODE_ERROR_LOGIN_KICK_OUT_WITHOUT_BLOCK = 5003;
    public static final int CODE_ERROR_LOGIN_KICK_OUT = 5004;

    private int code;
    /**
     * Kept in its own field and not passed to the superclass, so the standard `getCause()` stays
     * null unless `initCause` is called.
     */
    private Throwable exception;
    private String message;

    public static BRTMError getNewError(int code) {
        return new BRTMError(code);
    }

    public static BRTMError getNewError(int code, String message) {
        return new BRTMError(code, message);
    }

    public static BRTMError getNewError(int code, Throwable t) {
        return new BRTMError(code, t);
    }

    public BRTMError(int code) {
        this.code = code;
        // A code-only error gets an empty message rather than null.
        this.message = "";
    }

    public BRTMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public BRTMError(int code, Throwable t) {
        this.code = code;
        this.exception = t;
        // The message is copied from the Throwable once; a later `setMessage` replaces it without
        // touching the stored exception.
        this.message = t.getMessage();
    }

    /**
     * The int code is widened to long here, though `setCode` takes an int.
     */
    public long getCode() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * Overrides `Throwable.getMessage` to return this field; no constructor passes a message to
     * the superclass, so the superclass detail message is never set.
     */
    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
