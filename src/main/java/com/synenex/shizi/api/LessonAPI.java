/*
 * Declares one Retrofit GET on configs?group=home_channel_v1, parsed into ApiResponse wrapping
 * LessonBody.
 */
package com.synenex.shizi.api;

import com.norvilin.m3456.api.ApiResponse;
import com.synenex.shizi.data.LessonBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LessonAPI {

    @GET("configs?group=home_channel_v1")
    Call<ApiResponse<LessonBody>> lessons();


}
