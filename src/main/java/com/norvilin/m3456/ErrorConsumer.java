/*
 * Maps an RxJava error to one user-facing reason string and passes it to the subclass's onError.
 * HTTP errors pass through the response's status message, and an unknown host or a refused
 * connection share one network-failure text. Timeouts, JSON parse failures and all other errors
 * each get their own fixed message.
 */
package com.norvilin.m3456;

import com.google.gson.JsonParseException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class ErrorConsumer<T extends Throwable> implements Consumer<T> {

    @Override
    public void accept(@NonNull T e) throws Exception {
        if (e instanceof HttpException) {
            onError(((HttpException) e).message());
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            onError("网络连接失败，请检查网络设置。");
        } else if (e instanceof SocketTimeoutException) {
            onError("网络连接超时");
        } else if (e instanceof JsonParseException) {
            onError("数据解析异常");
        } else {
            onError("未知错误");
        }
    }

    public abstract void onError(String reason);

}
