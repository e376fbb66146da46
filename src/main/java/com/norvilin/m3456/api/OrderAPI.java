/*
 * Retrofit call declarations for orders, each sent as a form-encoded POST. createOrder returns the
 * new Order; checkout and addAddress then take that order's id in the path, and checkout answers
 * with a Payment. Every field is a primitive or a String, so each is written into the form body.
 */
package com.norvilin.m3456.api;

import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.data.Payment;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Orders: creating one, asking for its payment and giving its delivery address.
 */
public interface OrderAPI {

    /**
     * couponId is an int, so a coupon_id field is always sent.
     */
    @FormUrlEncoded
    @POST("orders")
    Call<ApiResponse<Order>> createOrder(@Field("product_id") String productId,
                                         @Field("user_id") int userId,
                                         @Field("coupon_id") int couponId);

    /**
     * The order id is an int here but a String in addAddress; both are written into the path as
     * text.
     */
    @FormUrlEncoded
    @POST("orders/{order_id}/checkout")
    Call<ApiResponse<Payment>> checkout(@Path("order_id") int orderId,
                                        @Field("out_trade_no") int outTradeNo,
                                        @Field("user_id") int userId,
                                        @Field("trade_type") String tradeType);

    /**
     * is_default is sent as a string, exactly as the caller gives it.
     */
    @FormUrlEncoded
    @POST("orders/{order_id}/address")
    Call<ApiResponse<Order>> addAddress(@Path("order_id") String orderId,
                                        @Field("user_id") int userId,
                                        @Field("name") String name,
                                        @Field("phone") String phone,
                                        @Field("province") String province,
                                        @Field("city") String city,
                                        @Field("district") String district,
                                        @Field("detail") String detail,
                                        @Field("is_default") String isDefault);
}
