/*
 * Implements the cart model of the cart UI contract by building token-bearing request bodies and
 * passing them to CartApi. Each method reads the stored user token and creates a fresh CartApi
 * from the ApiUtils Retrofit instance. It then returns the resulting Single for the caller to
 * subscribe to. No cart state is kept here between calls.
 */
package com.dordario.shop.businesslogic.cart

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.cart.model.CartProductsResponse
import com.dordario.shop.ui.cart.CartContract
import com.dordario.shop.util.ApiUtils
import com.dordario.shop.util.LocalSettings

import io.reactivex.Single

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

class CartManager : CartContract.Model {
    override fun getCartProducts(): Single<CartProductsResponse> {
        // The !! throws a NullPointerException when no user token is stored, before any request is
        // built.
        val request = BaseRequest(LocalSettings.getUserToken()!!)
        return ApiUtils.retrofit.create(CartApi::class.java).getCartProductsInfo(request)
    }

    override fun addToCart(productId: String, mOption:HashMap<String,String>?): Single<JSONArray> {
        // Quantity is always sent as the string "1". Exactly one product goes in the
        // single-element list.
        val cartProduct = AddToCartProduct(productId, "1",mOption)
        val cartProductsList = ArrayList<AddToCartProduct>()
        cartProductsList.add(cartProduct)
        val request = AddToCartRequest(LocalSettings.getUserToken()!!, cartProductsList)
        return ApiUtils.retrofit.create(CartApi::class.java).addToCart(request)
    }

    override fun removeFromCart(productId: String): Single<JSONObject> {
        val cartApi = ApiUtils.retrofit.create(CartApi::class.java)
        // The product id passed in is sent as the request's key field.
        return cartApi.removeFromCart(
                RemoveFromCartRequest(LocalSettings.getUserToken()!!, productId)
        )
    }

    override fun updateQuatity(key: String, quantity: String): Single<JSONObject> {
        val cartApi = ApiUtils.retrofit.create(CartApi::class.java)
        // The key names the cart entry, and the quantity text is passed through unchanged.
        return cartApi.updateQuantity(
                UpdateQuantityCartRequest(LocalSettings.getUserToken()!!, key, quantity)
        )
    }
}
