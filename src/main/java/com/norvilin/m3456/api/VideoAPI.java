package com.norvilin.m3456.api;

import com.norvilin.m3456.data.SearchKeyWords;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Hot search keywords and the upload of screen stay durations.
 */
public interface VideoAPI {

    @GET("search/keywords")
    Call<ApiResponse<SearchKeyWords>> getSearchKeywords();

    /**
     * @param data a JSON array of stay durations
     */
    @FormUrlEncoded
    @POST("stats/stay_durations")
    Call<ApiResponse<Void>> uploadStat(@Field("device_id") String deviceId,
                                       @Field("channel") String channel,
                                       @Field("data") String data);
}
