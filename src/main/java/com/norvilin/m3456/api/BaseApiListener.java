package com.norvilin.m3456.api;

import com.norvilin.m3456.ErrorConsumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Unwraps an {@link ApiResponse}: a successful answer hands its data to {@link #onApiSuccess},
 * while an HTTP error, a non-zero code or a failed call reaches {@link #onApiFailure} with a
 * readable message. Exceptions get the texts of {@link ErrorConsumer}.
 */
public abstract class BaseApiListener<T> implements Callback<ApiResponse<T>> {

    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
        ApiResponse<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            fail(response.code(), new HttpException(response));
        } else if (body.isSuccess()) {
            onApiSuccess(body.getData());
        } else {
            onApiFailure(new ApiErrorMessage(body.getCode(), body.getMessage()));
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
        fail(-1, t);
    }

    private void fail(final int code, Throwable t) {
        try {
            new ErrorConsumer<Throwable>() {
                @Override
                public void onError(String reason) {
                    onApiFailure(new ApiErrorMessage(code, reason));
                }
            }.accept(t);
        } catch (Exception e) {
            // onError throws nothing checked, so only a fault of the callback itself lands here.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    protected abstract void onApiSuccess(T data);

    protected abstract void onApiFailure(ApiErrorMessage errorMessage);
}
