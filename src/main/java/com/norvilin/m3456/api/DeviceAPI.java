package com.norvilin.m3456.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Reports of one device: its literacy progress and its play records.
 */
public interface DeviceAPI {

    @FormUrlEncoded
    @POST("devices/{device_id}/study_progress")
    Call<ApiResponse<Void>> deviceStudyProgress(@Path("device_id") String deviceId,
                                                @Field("count") int count);

    /**
     * @param data a JSON array of play reports
     */
    @FormUrlEncoded
    @POST("play_records")
    Call<ApiResponse<Void>> uploadPlayRecord(@Field("data") String data);
}
