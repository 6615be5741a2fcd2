/*
 * Retrofit interface for the wishlist. Listing sends a BaseRequest holding only the token, while
 * add and remove send the token with a product id and return raw JSONObject replies.
 */
package com.dordario.shop.businesslogic.wishlist

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.wishlist.model.WishListResponse

import io.reactivex.Single

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface WishListApi {
    @POST("index.php?route=api/wishlist/getList")
    @Headers(
            "Content-Type: application/json"
    )
    fun getWishList(@Body body: BaseRequest): Single<WishListResponse>

    @POST("index.php?route=api/wishlist/add")
    @Headers(
            "Content-Type: application/json"
    )
    /**
     * Add and remove take the same WishListRequest, so only the route decides which action the
     * server takes.
     */
    fun addToWishList(@Body body: WishListRequest): Single<JSONObject>

    @POST("index.php?route=api/wishlist/remove")
    @Headers(
            "Content-Type: application/json"
    )
    fun removeFromWishList(@Body body: WishListRequest): Single<JSONObject>
}
