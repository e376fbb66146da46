package com.norvilin.m3456.api;

/**
 * The envelope of every API answer: {"code":0,"message":"ok","data":...}. A code other than 0 is
 * a failure whose message can be shown to the user.
 */
public class ApiResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
