/*
 * Retrofit interface with one POST route that sends a ProductDetailRequest as JSON and returns the
 * product detail response as a Single.
 */
package com.dordario.shop.businesslogic.product

import com.dordario.shop.businesslogic.product.model.ProductDetailResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ProductsApi {
    @POST("index.php?route=api/product/GetProductInfo")
    @Headers(
            "Content-Type: application/json"
    )
    fun productDetail(@Body body: ProductDetailRequest):Single<ProductDetailResponse>
}
