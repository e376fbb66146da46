package com.norvilin.m3456.api;

import com.norvilin.m3456.data.CourseBannerData;
import com.norvilin.m3456.data.HomeFeed;
import com.synenex.shizi.data.Level;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Configuration groups served by the content server.
 */
public interface ConfigAPI {

    @GET("configs?group=shizi_level")
    Call<ApiResponse<Level[]>> shiziLevel(@Query("version") String version);

    @GET("configs?group=course_banner")
    Call<ApiResponse<CourseBannerData>> courseBanner(@Query("version") String version);

    /**
     * The rows of the home tab: banners, categories, nodes, the 4x2 album block and items.
     */
    @GET("configs?group=home_feed")
    Call<ApiResponse<HomeFeed>> homeFeed(@Query("version") String version);
}
