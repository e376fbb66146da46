/*
 * Retrofit call declarations for the product list and single products.
 */
package com.norvilin.m3456.api;

import com.norvilin.m3456.data.Product;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The product catalogue.
 */
public interface ProductAPI {

    @GET("products")
    Call<ApiResponse<Product[]>> getProducts(@Query("version") String version);

    @GET("products/{id}")
    Call<ApiResponse<Product>> getProductById(@Path("id") String productId);
}
