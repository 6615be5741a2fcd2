/*
 * Backs the wishlist screen's model by reading the stored user token and posting it to the list,
 * add or remove routes. Each call creates a new WishListApi proxy from the shared retrofit
 * instance, and add and remove pair the token with the given product id.
 */
package com.dordario.shop.businesslogic.wishlist

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.wishlist.model.WishListResponse
import com.dordario.shop.ui.main.wishlist.WishListContract
import com.dordario.shop.util.ApiUtils
import com.dordario.shop.util.LocalSettings

import io.reactivex.Single

import org.json.JSONObject

class WishListManger:WishListContract.Model {
    override fun getWishList(): Single<WishListResponse> {
        return ApiUtils.retrofit.create(WishListApi::class.java).getWishList(
                BaseRequest(
                        token = LocalSettings.getUserToken()!!
                )
        )
    }

    /**
     * The !! throws before any request is built when no token is saved, and the same holds for
     * every method here.
     */
    override fun addToWishList(productId:String): Single<JSONObject> {
        return ApiUtils.retrofit.create(WishListApi::class.java).addToWishList(
                WishListRequest(
                        token = LocalSettings.getUserToken()!!,
                        product_id = productId
                )
        )
    }

    override fun removeFromWishList(productId:String): Single<JSONObject> {
        return ApiUtils.retrofit.create(WishListApi::class.java).removeFromWishList(
                WishListRequest(
                        token = LocalSettings.getUserToken()!!,
                        product_id = productId
                )
        )
    }
}
