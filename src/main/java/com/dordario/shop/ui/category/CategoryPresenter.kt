/*
 * Drives one category screen. It fetches the category's info and then a page of its products on an
 * IO thread, and delivers the results on the main thread to whichever view is attached. subscribe
 * attaches the view and either reuses saved info from a State or requests it. handleCategoryInfo
 * then shows the info and always starts a product load from offset 0 with no filter. getState
 * packs the two cached response fields into a CategoryState for saving. Cart and wishlist taps
 * call their managers and only log the outcome, without updating the view.
 */
package com.dordario.shop.ui.category

import android.util.Log

import com.dordario.shop.businesslogic.cart.CartManager
import com.dordario.shop.businesslogic.category.CategoryManger
import com.dordario.shop.businesslogic.category.subcategories.CategoryInfoResponse
import com.dordario.shop.businesslogic.category.subcategories.CategoryProductsResponse
import com.dordario.shop.businesslogic.category.subcategories.Product
import com.dordario.shop.businesslogic.wishlist.WishListManger

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

class CategoryPresenter(private val categoryId: String) : CategoryContract.Presenter {

    /**
     * Set when fetched info with a non-null body is shown, or when saved info is restored;
     * getState saves it so a later subscribe can skip the info request.
     */
    private var categoryInfo: CategoryInfoResponse? = null
    private var categoryProducts: CategoryProductsResponse? = null
    /**
     * Nullable so that results arriving after unSubscribe reach no view; every view call goes
     * through a safe call.
     */
    private var categoryView: CategoryContract.View? = null
    private val categoryManager = CategoryManger()
    private val cartManger = CartManager()
    private val wishlistManger = WishListManger()
    // True while a page of products is on its way, so a fling before it arrives asks for no page
    // twice
    private var loadingProducts = false

    /**
     * Acts like a fresh start with no saved state, so category info is always requested from the
     * manager.
     */
    override fun subscribe(view: CategoryContract.View) {
        subscribe(view, null)
    }

    /**
     * Only drops references; requests already started are not disposed here, and their results
     * then reach a null view.
     */
    override fun unSubscribe() {
        categoryView = null
        categoryInfo = null
        categoryProducts = null
    }

    /**
     * After a restore such as a rotation, saved info fills the view at once and products are
     * requested again from offset 0; without saved info the info request comes first and products
     * follow it.
     */
    override fun subscribe(view: CategoryContract.View, state: CategoryContract.State?) {
        categoryView = view
        val lastProducts = state?.lastCategoryProducts
        val lastCategoryInfo = state?.lastCategoryInfo
        if (lastCategoryInfo != null) {
            categoryInfo = lastCategoryInfo
            handleCategoryInfo(lastCategoryInfo)
        } else {
            getCategoryInfo()
        }

    }


    /**
     * The search path skips category info and asks for the first page of products, filtered by the
     * query.
     */
    override fun subscribe(view: CategoryContract.View, quary: String) {
        categoryView = view
        getCategoryProducts(quary, 0)
    }

    /**
     * Either response may be null, for example when the info request has not finished yet.
     */
    override fun getState(): CategoryContract.State {
        return CategoryState(categoryInfo, categoryProducts)
    }

    /**
     * On success the response is cached and shown only if its categoryInfo is non-null; an empty
     * body or an error is just logged and leaves the view as it was.
     */
    override fun getCategoryInfo() {
        categoryManager.getCategoryInfo(categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CategoryInfoResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: CategoryInfoResponse) {
                    if (t.categoryInfo != null) {
                        categoryInfo = t
                        handleCategoryInfo(t)
                    } else {
                        Log.e("CategoryInfo Error: ", "Empty Response body")
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e("CategoryInfo Error: ", e.message.toString())
                }
            })
    }

    /**
     * start is the offset handed to the manager. While a page is in flight, another call returns
     * at once and its filter and start are dropped, not queued: two quick flings give one request.
     */
    override fun getCategoryProducts(filter: String?, start: Int) {
        if (loadingProducts) return
        loadingProducts = true
        categoryManager.getCategoryProducts(categoryId, filter, start)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CategoryProductsResponse> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: CategoryProductsResponse) {
                    // Cleared before the body check, so an empty response does not block later
                    // pages.
                    loadingProducts = false

                    if (t.products != null) {
                        handleCategoryProducts(t)
                    } else {
                        Log.e("CategoryProducts Err: ", "Empty Response body")
                    }
                }

                // Load failures are only logged and the view is never told, so any paging or
                // loading indicator gets no error signal; the next fling asks again.
                override fun onError(e: Throwable) {
                    loadingProducts = false
                    Log.e("CategoryProductsError: ", e.message.toString())
                    Log.e("scrollvirew", "scrolled with error")

                }

            })
    }

    /**
     * Info reaches the view before products are requested, so a product load always follows a
     * successful info load.
     */
    private fun handleCategoryInfo(categoryInfoResponse: CategoryInfoResponse) {
        categoryView?.setCategoryInfo(categoryInfoResponse.categoryInfo)
        getCategoryProducts(null, 0)

    }

    private fun handleCategoryProducts(categoryProductsResponse: CategoryProductsResponse) {
        categoryView?.setCategoryProducts(categoryProductsResponse.products)
    }

    /**
     * The null second argument goes straight to addToCart; the returned array is not read, and the
     * view is not told of success or failure.
     */
    override fun onAddToCartClicked(product: Product) {
        cartManger.addToCart(product.productId, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONArray> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: JSONArray) {
                    Log.d("ProductDetail: ", "Product Successfully Added To Cart")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())

                }

            })

    }

    /**
     * Like adding, the response body is ignored and the outcome is only logged.
     */
    override fun onRemoveFromCartClicked(product: Product) {
        cartManger.removeFromCart(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Removed From Cart")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())

                }

            })

    }

    /**
     * Wishlist changes follow the same pattern: the call runs on IO and the outcome is logged on
     * the main thread, with no view update.
     */
    override fun onAddToWishListClicked(product: Product) {
        wishlistManger.addToWishList(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Added To WishList")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())

                }

            })

    }

    override fun onRemoveFromWishList(product: Product) {
        wishlistManger.removeFromWishList(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Removed From WishList")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())

                }

            })

    }
}
