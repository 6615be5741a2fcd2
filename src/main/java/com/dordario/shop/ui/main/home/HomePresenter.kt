/*
 * Drives the home screen: it holds a view between subscribe and unSubscribe, shows home sections
 * from saved state or from the server, and passes language, cart and wishlist actions to the
 * manager objects. Every manager call is subscribed on the io scheduler and observed on the
 * Android main thread, so view methods are called on the UI thread. The last response shown is
 * kept in homeContent, and getState wraps it in a HomeState so that a later subscribe can show it
 * again without a request. Cart and wishlist results are only logged and never reach the view.
 */
package com.dordario.shop.ui.main.home

import android.util.Log
import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.cart.CartManager
import com.dordario.shop.businesslogic.home.HomeManger
import com.dordario.shop.businesslogic.home.model.HomeProduct
import com.dordario.shop.businesslogic.home.model.HomeResponse
import com.dordario.shop.businesslogic.wishlist.WishListManger
import com.dordario.shop.util.LocalSettings
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

class HomePresenter : HomeContract.Presenter {

    /**
     * Null while no view is attached; every callback calls the view through ?. so a response that
     * arrives after unSubscribe is dropped.
     */
    private var homeView: HomeContract.View? = null

    /**
     * Set on restore or on a successful fetch, read by getState and cleared by unSubscribe, so a
     * state taken after unSubscribe holds null.
     */
    private var homeContent: HomeResponse? = null

    private val homeManger = HomeManger()
    private val cartManger = CartManager()
    private val wishlistManger = WishListManger()

    /**
     * With no state the overload below always takes the fetch path.
     */
    override fun subscribe(view: HomeContract.View) {
        subscribe(view, null)
    }

    /**
     * Content found in the state is shown at once with no request; a null state or null content
     * starts a server fetch instead.
     */
    override fun subscribe(view: HomeContract.View, state: HomeContract.State?) {
        homeView = view

        val lastHomeScreenContent = state?.getLastHomeScreenContent()
        if (lastHomeScreenContent != null) {
            homeContent = state?.getLastHomeScreenContent()
            handleResponse(lastHomeScreenContent)
        } else {
            getHomePageContentFromServer()
        }
    }

    /**
     * Clearing homeContent here means getState must be called before unSubscribe if the content is
     * to be saved.
     */
    override fun unSubscribe() {
        homeView = null
        homeContent = null
    }

    override fun getState(): HomeContract.State {
        return HomeState(homeContent)
    }

    /**
     * A successful switch changes nothing in the view; only a failure reaches it, as an error
     * message.
     */
    override fun switchLanguage(lang: String) {
        homeManger.switchLanguage(lang)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSuccess(value: JSONObject) {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    Log.e("HomePresenter Class", e.message.toString())
                    homeView?.showErrorMessage("Switching Language failed, please check your connection")
                }
            }
            )
    }

    /**
     * The view shows loading on subscribe, then on success the sections and the content view; on
     * error it gets a message and the content view again, so loading does not stay on screen.
     */
    override fun getHomePageContentFromServer() {

        Log.e("homereponse", "get home page content")

        // The token is force-unwrapped, so with no stored user token this throws before any
        // request is built.
        homeManger.getHomeScreenContent(BaseRequest(LocalSettings.getUserToken()!!))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HomeResponse> {

                override fun onSuccess(homeResponse: HomeResponse) {
                    // Stored before display so that a state taken from now on carries this
                    // response.
                    homeContent = homeResponse
                    handleResponse(homeResponse)

                    Log.e("homereponse", "is : " + homeResponse.homeSections.firstOrNull())


                    homeView?.showContentView()
                }

                override fun onSubscribe(d: Disposable) {
                    homeView?.showLoadingView()
                }

                override fun onError(e: Throwable) {
                    homeView?.showErrorMessage("Still Waiting, Please check your connection")
                    homeView?.showContentView()
                    Log.e("homereponse", "is : " + e.toString())

                }
            }
            )

    }

    /**
     * Shared by the restore and fetch paths; it leaves the loading and content views to the fetch
     * callbacks.
     */
    private fun handleResponse(homeResponse: HomeResponse) {
        homeView?.displayHomeData(homeResponse.homeSections)
    }

    override fun onAddToCartClicked(product: HomeProduct) {
        // The second argument is passed as null; success and failure are only logged.
        cartManger.addToCart(product.productId, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONArray> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(responseJson: JSONArray) {
                    Log.d("ProductDetail: ", "Product Successfully Added To Cart")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                }
            })
    }

    /**
     * Same pattern as add to cart: no view update, only a log line either way.
     */
    override fun onRemoveFromCartClicked(product: HomeProduct) {
        cartManger.removeFromCart(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(responseJson: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Removed From Cart")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                }
            })
    }

    /**
     * Wishlist calls follow the cart pattern, with the result only logged.
     */
    override fun onAddToWishListClicked(product: HomeProduct) {
        wishlistManger.addToWishList(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(responseJson: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Added To WishList")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                }
            })

    }

    override fun onRemoveFromWishList(product: HomeProduct) {
        wishlistManger.removeFromWishList(product.productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<JSONObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(responseJson: JSONObject) {
                    Log.d("ProductDetail: ", "Product Successfully Removed From WishList")
                }

                override fun onError(e: Throwable) {
                    Log.e("ProductDetail Error: ", e.message.toString())
                }
            })

    }
}
