/*
 * Retrofit call declarations that read a course's structure, each sending the version query
 * alongside the id.
 */
package com.norvilin.m3456.api;

import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The structure of a course: the course, its lessons and one node with its sub-nodes.
 */
public interface CourseAPI {

    /**
     * The course id is a String here, while a node is addressed by an int id.
     */
    @GET("shubao_courses/{id}/lessons")
    Call<ApiResponse<ShubaoLesson[]>> lessons(@Path("id") String courseId,
                                              @Query("version") String version);

    @GET("shubao_courses/{id}")
    Call<ApiResponse<ShubaoCourse>> course(@Path("id") String courseId,
                                           @Query("version") String version);

    @GET("shubao_nodes/{id}")
    Call<ApiResponse<ShubaoLesson.ShubaoNode>> node(@Path("id") int nodeId,
                                                    @Query("version") String version);
}
