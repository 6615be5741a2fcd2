/*
 * Fetches the wish list and removes items through WishListManger, running each request on the IO
 * scheduler and delivering the result on the Android main thread. A view attaches with subscribe
 * and detaches with unSubscribe. Results reach the view only while it is attached, because the
 * view is read through a null-safe call. The Disposable passed to onSubscribe is not stored, so a
 * request already in flight keeps running after the view detaches.
 */
package com.dordario.shop.ui.main.wishlist

import android.util.Log
import com.dordario.shop.businesslogic.wishlist.WishListManger
import com.dordario.shop.businesslogic.wishlist.model.WishListProduct
import com.dordario.shop.businesslogic.wishlist.model.WishListResponse
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class WishListPresenter : WishListContract.Presenter {
    /**
     * This is nullable so the presenter can outlive its view. subscribe sets it and unSubscribe
     * clears it.
     */
    private var view: WishListContract.View? = null
    private val manger = WishListManger()

    override fun subscribe(view: WishListContract.View) {
        this.view = view
    }

    override fun unSubscribe() {
        this.view = null

    }

    override fun requestWishList() {
        manger.getWishList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<WishListResponse> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(value: WishListResponse) {
                        // A response with no product list leaves the view unchanged, so
                        // setWishList never receives null.
                        if (value.wishListProducts != null) {
                            Log.e("WishListProducts", value.wishListProducts.toString())
                            view?.setWishList(value.wishListProducts)
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    override fun requestWishItemRemoval(wishItem: WishListProduct) {
        // Only the product id is sent to the manager.
        manger.removeFromWishList(wishItem.productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}

                    // The response body is not read, so the view's current list stays as it is.
                    override fun onSuccess(value: JSONObject) {}

                    // The item is already gone from the view, so the list is fetched again
                    override fun onError(e: Throwable) {
                        requestWishList()
                    }
                })
    }

}
