/*
 * Retrofit call declarations for audio albums and their tracks, each answer arriving inside the
 * ApiResponse envelope. A Call runs only when executed or enqueued.
 */
package com.norvilin.m3456.api;

import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.data.AudioModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Audio albums and their tracks.
 */
public interface AudioAlbumAPI {

    @GET("audio_albums")
    Call<ApiResponse<AudioAlbum[]>> audioAlbums();

    /**
     * This call has the same path as audioAlbums, narrowed by the added category_id query.
     */
    @GET("audio_albums")
    Call<ApiResponse<AudioAlbum[]>> categoryAlbums(@Query("category_id") int categoryId);

    @GET("audio_albums/{id}")
    Call<ApiResponse<AudioAlbum>> audioAlbum(@Path("id") int albumId);

    @GET("audio_albums/{id}/audios")
    Call<ApiResponse<AudioModel[]>> getAlbumAudios(@Path("id") int albumId,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);
}
