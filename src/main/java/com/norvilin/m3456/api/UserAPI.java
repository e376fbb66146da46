/*
 * Retrofit call declarations for signing in and for one user's data. A sign-in call returns a
 * User, and the later calls take a user id in their path. POST calls send form-encoded fields, and
 * GET calls send query parameters. Each returns a Call that runs only when executed or enqueued,
 * and each answer comes inside the ApiResponse envelope.
 */
package com.norvilin.m3456.api;

import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.data.WXRespData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Sign-in and what belongs to one user: activations, bought products, orders and study logs.
 */
public interface UserAPI {

    /**
     * source, platform and code go into the form body as given.
     */
    @FormUrlEncoded
    @POST("users/login/wechat")
    Call<ApiResponse<User>> loginWechat(@Field("source") String source,
                                        @Field("platform") String platform,
                                        @Field("code") String code);

    /**
     * A GET call: appid and code travel in the query string, not in a form body.
     */
    @GET("wechat/access_token")
    Call<ApiResponse<WXRespData>> getWechatAccessToken(@Query("appid") String appId,
                                                       @Query("code") String code);

    /**
     * @param type 3 for WeChat, 4 for QQ
     * @param userInfo the third party's user info as JSON
     */
    @FormUrlEncoded
    @POST("users/login/third_party")
    Call<ApiResponse<User>> loginThirdParty(@Field("type") int type,
                                            @Field("open_id") String openId,
                                            @Field("user_info") String userInfo);

    /**
     * The answer is the Product that the key unlocked for this user.
     */
    @FormUrlEncoded
    @POST("users/{user_id}/activations")
    Call<ApiResponse<Product>> activeProduct(@Path("user_id") int userId, @Field("key") String key);

    @GET("users/{user_id}/bought_products")
    Call<ApiResponse<BoughtProduct[]>> broughtProducts(@Path("user_id") int userId);

    @GET("users/{user_id}/orders")
    Call<ApiResponse<Order[]>> orders(@Path("user_id") int userId);

    /**
     * Null filters are left out of the query.
     */
    @GET("users/{user_id}/study_logs")
    Call<ApiResponse<StudyLog[]>> studyLogs(@Path("user_id") int userId,
                                            @Query("shubao_subnode_id") Integer subnodeId,
                                            @Query("shubao_node_id") Integer nodeId,
                                            @Query("shubao_lesson_id") Integer lessonId,
                                            @Query("shubao_course_id") String courseId,
                                            @Query("action") String action);

    /**
     * Unlike studyLogs, whose Integer filters can be left out, the ids here are primitive ints, so
     * every shubao_* id field is always sent.
     */
    @FormUrlEncoded
    @POST("users/{user_id}/study_logs")
    Call<ApiResponse<Void>> postStudyLog(@Path("user_id") int userId,
                                         @Field("shubao_subnode_id") int subnodeId,
                                         @Field("shubao_node_id") int nodeId,
                                         @Field("shubao_lesson_id") int lessonId,
                                         @Field("shubao_course_id") String courseId,
                                         @Field("action") String action);
}
