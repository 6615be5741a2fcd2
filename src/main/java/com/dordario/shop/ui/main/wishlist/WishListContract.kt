/*
 * Defines the MVP contract for the wish list. The model fetches the list and adds or removes items
 * by product id, each as a single RxJava result. The view is handed the loaded products. The
 * presenter is asked to load the list or remove one item.
 */
package com.dordario.shop.ui.main.wishlist

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.wishlist.model.WishListProduct
import com.dordario.shop.businesslogic.wishlist.model.WishListResponse
import io.reactivex.Single
import org.json.JSONObject

interface WishListContract {
    interface Model : MvpArcheticture.BaseModel {
        fun getWishList(): Single<WishListResponse>
        fun addToWishList(productId: String): Single<JSONObject>
        /**
         * Add and remove return the raw JSON response rather than a typed model.
         */
        fun removeFromWishList(productId: String): Single<JSONObject>
    }

    interface View : MvpArcheticture.BaseView {
        fun setWishList(products: ArrayList<WishListProduct>)
    }

    interface Presenter : MvpArcheticture.BasePresenter<View> {
        fun requestWishList()
        fun requestWishItemRemoval(wishItem: WishListProduct)
    }
}
