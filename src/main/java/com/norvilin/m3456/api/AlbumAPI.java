/*
 * Retrofit call declarations for video albums, their videos and album categories. Each method
 * returns a Call that does nothing until it is executed or enqueued, for example with a
 * BaseApiListener that unwraps the ApiResponse envelope. Ids fill the path and the other values go
 * into the query string.
 */
package com.norvilin.m3456.api;

import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.AlbumCategory;
import com.norvilin.m3456.data.video.VideoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Video albums, their videos and the album categories.
 */
public interface AlbumAPI {

    /**
     * The id is taken as a String here and as an int in getAlbumVideos; both end up as text in the
     * path.
     */
    @GET("albums/{id}")
    Call<ApiResponse<Album>> getAlbumById(@Path("id") String albumId);

    @GET("album_categories")
    Call<ApiResponse<AlbumCategory[]>> getAlbumCategories(@Query("channel") String channel,
                                                          @Query("offset") int offset,
                                                          @Query("limit") int limit,
                                                          @Query("album_limit") int albumLimit);

    /**
     * order is sent as given; offset and limit page the album's videos.
     */
    @GET("albums/{id}/videos")
    Call<ApiResponse<VideoModel[]>> getAlbumVideos(@Path("id") int albumId,
                                                   @Query("order") String order,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * The albums of one category, paged.
     */
    @GET("album_categories/{id}/albums")
    Call<ApiResponse<Album[]>> getCategoryAlbums(@Path("id") int categoryId,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);
}
