/*
 * Retrofit call declarations for searching by keyword, one for albums and one for videos; both
 * return arrays inside the ApiResponse envelope. Retrofit URL-encodes the keyword, and offset with
 * limit select the page.
 */
package com.norvilin.m3456.api;

import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.video.VideoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Keyword search over albums and videos, paged by offset and limit.
 */
public interface SearchAPI {

    @GET("search/albums")
    Call<ApiResponse<Album[]>> searchAlbumByKeyword(@Query("keyword") String keyword,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int limit);

    @GET("search/videos")
    Call<ApiResponse<VideoModel[]>> searchVideoByKeyword(@Query("keyword") String keyword,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit);
}
