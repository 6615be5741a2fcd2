/*
 * Loads the cart through CartManager and pushes its products and total into the attached view,
 * keeping the last response so getState can save it. CartManager calls run on the io scheduler and
 * their results arrive on the Android main thread, so every view update happens there. subscribe
 * either replays a saved response or starts a fetch, and removing an item or changing a quantity
 * always ends in a fresh fetch. Every view call is null-safe, so callbacks arriving after
 * unSubscribe change nothing on screen.
 */
package com.dordario.shop.ui.cart

import android.util.Log

import com.dordario.shop.R
import com.dordario.shop.businesslogic.cart.CartManager
import com.dordario.shop.businesslogic.cart.model.CartProduct
import com.dordario.shop.businesslogic.cart.model.CartProductsResponse

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class CartPresenter : CartContract.Presenter {
    private var cartProductsResponse: CartProductsResponse? = null
    private var view: CartContract.View? = null
    private val cartManager = CartManager()

    override fun subscribe(view: CartContract.View) {
        subscribe(view, null)
    }

    override fun subscribe(view: CartContract.View, state: CartContract.State?){
        this.view = view



        // A saved response skips the network call; only a missing state, or a state holding null,
        // triggers getCartContent.
        if (state?.getLastCartProducts() != null ){


            cartProductsResponse = state.getLastCartProducts()
            handleCartResponse(cartProductsResponse)


        } else {



            getCartContent()


        }
    }

    private fun handleCartResponse(cartProductsResponse: CartProductsResponse?) {


        cartProductsResponse?.let {


            view?.setCartProduct(it.cartProducts)


        }

        // Only totals whose title equals one of the two literal strings are shown; if several
        // match, the last setSubTotal call wins.
        cartProductsResponse?.cartTotals?.forEach {

            if (it.title == "Total" || it.title == "الاجمالي النهائي"){

                // A zero amount, with or without a leading currency part, means the cart is empty
                try {
                    // For "0.00 USD" the first part matches, and for "USD 0.00" the second part
                    // does. For "12.50", which has no space, reading part one throws, and the
                    // catch shows the text as it is.
                    if ( it.text.split(" ")[0] == "0.00"){


                        view?.setSubTotal(R.string.cart_empty)


                    } else if (it.text.split(" ")[1] == "0.00"){


                        view?.setSubTotal(R.string.cart_empty)


                    } else {


                        view?.setSubTotal(it.text)


                    }
                } catch (e: IndexOutOfBoundsException){


                    view?.setSubTotal(it.text)


                }



            }

        }

        cartProductsResponse?.cartTotals!!.forEach {

            Log.e("cartTotal","is : " + it.text  )
            Log.e("cartTotal","is : " + it.title  )

        }







        // Pairs with showProgressBar in onProductRemove, bringing the list back once new data is
        // on screen.
        view?.hideProgressBar()
    }

    /**
     * The response is stored before it is shown so getState can save it. On error, the view hides
     * its progress bar and keeps what it showed.
     */
    private fun getCartContent() {


        cartManager.getCartProducts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CartProductsResponse> {
                override fun onSuccess(cartProducts: CartProductsResponse) {
                    cartProductsResponse = cartProducts
                    handleCartResponse(cartProductsResponse)
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    Log.e("CartPresenter Error", e.message.toString())
                    view?.hideProgressBar()
                }
            })
    }

    override fun unSubscribe() {
        view = null
        cartProductsResponse = null
    }

    /**
     * Shows the progress bar, removes the item by its key, then reloads the whole cart instead of
     * editing the list locally; a failed removal reloads it too, so the kept item comes back.
     */
    override fun onProductRemove(cartProduct: CartProduct) {

        view?.showProgressBar()
        cartManager.removeFromCart(cartProduct.key).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<JSONObject> {
                override fun onSuccess(t: JSONObject) {

                    getCartContent()

                }

                override fun onSubscribe(d: Disposable) {


                }

                override fun onError(e: Throwable) {
                    Log.e("CartPresenter Error", e.message.toString())
                    getCartContent()
                }
            })


    }

    override fun onProductQuantityDecrease(cartProduct: CartProduct, quantity: String) {
        // Both outcomes reload the cart, so the list shows the server's quantity whether or not
        // the update succeeded.
        cartManager.updateQuatity(cartProduct.key ,quantity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<JSONObject> {
            override fun onError(e: Throwable) {

                getCartContent()

            }

            override fun onSuccess(t: JSONObject) {

                getCartContent()

            }

            override fun onSubscribe(d: Disposable) {


            }
        })
    }

    override fun updateCheckoutButton() {

        view?.updateCheckouttButton()

    }


    /**
     * The wrapped response is null if nothing has loaded yet or after unSubscribe.
     */
    override fun getState(): CartContract.State {
        return CartState(cartProductsResponse)
    }


}
