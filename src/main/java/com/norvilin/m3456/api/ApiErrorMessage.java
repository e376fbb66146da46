package com.norvilin.m3456.api;

/**
 * A failed API call as the screens see it: the server's code (or the HTTP status, or -1 when the
 * call never got an answer) and a message that can be shown to the user.
 */
public class ApiErrorMessage {

    private final int code;
    private final String message;

    public ApiErrorMessage(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
