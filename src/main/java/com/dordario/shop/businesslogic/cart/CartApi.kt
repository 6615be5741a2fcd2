/*
 * Declares Retrofit POST calls for the cart endpoints, each sending a JSON body and returning an
 * RxJava Single. Every call targets index.php and is chosen by its route query parameter, and
 * every request body carries the user token. CartManager builds these bodies and creates this
 * interface from the ApiUtils Retrofit instance.
 */
package com.dordario.shop.businesslogic.cart

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.cart.model.CartProductsResponse

import io.reactivex.Single

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CartApi {

    /**
     * Add yields a JSONArray, while remove and update yield a JSONObject.
     */
    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/cart/add")
    fun addToCart(@Body body: AddToCartRequest): Single<JSONArray>

    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/cart/products")
    fun getCartProductsInfo(@Body body: BaseRequest): Single<CartProductsResponse>

    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/cart/remove")
    fun removeFromCart(@Body body: RemoveFromCartRequest): Single<JSONObject>

    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/cart/updatequantity")
    fun updateQuantity(@Body body: UpdateQuantityCartRequest): Single<JSONObject>

}
