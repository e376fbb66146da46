/*
 * Reusable transformers for Flowable and Single, applied with compose(), that subscribe upstream
 * on the io scheduler and deliver results on the Android main thread. A subscribeOn placed before
 * compose still wins over io, because it sits nearer the source. An observeOn placed after compose
 * moves delivery off the main thread again.
 */
package com.norvilin.m3456;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxJavaUtils {

    public static <U> FlowableTransformer<U, U> flowableToMain() {
        return new FlowableTransformer<U, U>() {
            @Override
            public Publisher<U> apply(Flowable<U> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <U> SingleTransformer<U, U> singleToMain() {
        return new SingleTransformer<U, U>() {
            @Override
            public SingleSource<U> apply(Single<U> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
