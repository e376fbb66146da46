package com.norvilin.m3456.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Records that the user took an offered privilege.
 */
public interface PrivilegeAPI {

    @FormUrlEncoded
    @POST("privileges/receive")
    Call<ApiResponse<Void>> submitPrivilegeReceiveInfo(@Field("type") int type);
}
