/*
 * Drives the product detail screen: it fetches one product by id, caches the response, and exposes
 * it as a parcelable state so the screen can be restored without fetching again. Cart and
 * wish-list actions each start their own request on the IO scheduler and handle the result on the
 * main thread. Adding to the cart navigates to the cart whether the request succeeds or fails,
 * while the other actions only log. Every view call goes through a nullable reference, so
 * callbacks that arrive after unSubscribe change nothing on screen.
 */
package com.dordario.shop.ui.product

import android.util.Log

import com.dordario.shop.businesslogic.cart.CartManager
import com.dordario.shop.businesslogic.product.ProductDetailRequest
import com.dordario.shop.businesslogic.product.ProductsManager
import com.dordario.shop.businesslogic.product.model.ProductDetail
import com.dordario.shop.businesslogic.product.model.ProductDetailResponse
import com.dordario.shop.businesslogic.wishlist.WishListManger
import com.dordario.shop.util.LocalSettings

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

/**
 * Basic Product Detail Presenter
 */
internal class ProductDetailPresenter(private val productId: String) : ProductContract.Presenter {

    private val productsManager: ProductsManager = ProductsManager()
    private val cartManger: CartManager = CartManager()
    private val wishlistManger : WishListManger = WishListManger()
    private var view: ProductContract.View? = null
    /**
     * Last successful response. It is set by the fetch callback or by a restored state and cleared
     * on unSubscribe, so getState called after unSubscribe returns a state with no product.
     */
    private var productDetailResponse: ProductDetailResponse? = null

    /**
     * Fetching starts at construction. A later subscribe(view) with no saved state fetches again,
     * so a new presenter followed by subscribe(view) issues two requests.
     */
    init {
        getProductDetail()
    }

    override fun subscribe(view: ProductContract.View) {
        subscribe(view, null)
    }

    override fun unSubscribe() {
        view = null
        productDetailResponse = null
    }

    override fun subscribe(view: ProductContract.View, state: ProductContract.State?) {
        this.view = view
        // A state with a saved product redraws from it without a network call. handleState returns
        // Unit, so the elvis branch runs only when the state is null or its lastProduct is null,
        // and that branch starts a fresh fetch.
        state?.lastProduct?.let {
            productDetailResponse = it
            handleState(it)
        } ?: getProductDetail()
    }

    override fun getState(): ProductContract.State {
        return ProductDetailState(productDetailResponse)
    }

    override fun onRemoveFromCartClicked(product: ProductDetail) {
        cartManger.removeFromCart(product.productId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                }

                override fun onSubscribe(d: Disposable) {                }

                override fun onSuccess(value: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Removed From Cart")
                }
            })
    }

    override fun onAddToCartClicked(product: ProductDetail, mOptions: HashMap<String, String>?) {
        // If mOptions is null, the !! throws here before any request is made.
        cartManger.addToCart(product.productId, mOptions!!).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONArray> {

                override fun onSuccess(value: JSONArray) {
                    view?.navigateToCart()
                }

                // Navigation also happens on failure, so the cart screen opens even when the item
                // was not added.
                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                    view?.navigateToCart()
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    override fun onAddToWishListClicked(product: ProductDetail) {
        wishlistManger.addToWishList(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSuccess(value: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Added To WishList")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    override fun onRemoveFromWishList(product: ProductDetail) {
        wishlistManger.removeFromWishList(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSuccess(value: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Removed From WishList")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Shared by the restore path and the fetch path; it does nothing when no view is attached.
     */
    private fun handleState(response: ProductDetailResponse) {
        view?.setProductDetail(response.productDetail)
    }

    private fun getProductDetail() {
        // Requires a stored user token. The !! throws synchronously in whichever caller started
        // the fetch, including the constructor, when no token is set.
        productsManager.getProductDetail(
            ProductDetailRequest(
                LocalSettings.getUserToken()!!,
                productId
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ProductDetailResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(productDetailResponse: ProductDetailResponse) {
                    // The parameter shadows the field, so the qualified this is needed to cache
                    // the response on the presenter.
                    this@ProductDetailPresenter.productDetailResponse = productDetailResponse
                    handleState(productDetailResponse)
                }

                override fun onError(e: Throwable) {
                    Log.e("Err In ProductDetail: ", e.message.toString())
                }

            })
    }
}
