/*
 * Sets out the cart's model, view, presenter and state roles. The model returns RxJava Singles for
 * loading the cart, removing a product, changing a quantity and adding a product. The presenter
 * receives the adapter's remove and quantity events and works with a typed view and state. The
 * view shows progress, products, the subtotal and the checkout button.
 */
package com.dordario.shop.ui.cart

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.cart.model.CartProduct
import com.dordario.shop.businesslogic.cart.model.CartProductsResponse

import io.reactivex.Single

import org.json.JSONArray
import org.json.JSONObject

interface CartContract {

    interface Model : MvpArcheticture.BaseModel {
       fun getCartProducts(): Single<CartProductsResponse>
       fun removeFromCart(productId: String): Single<JSONObject>
        fun updateQuatity(key: String, quantity: String): Single<JSONObject>
        /**
         * mOption may be null.
         */
        fun addToCart(productId: String, mOption:HashMap<String, String>?): Single<JSONArray>
    }

    interface Presenter : MvpArcheticture.BaseStatefulPresenter<View, State> {
        fun updateCheckoutButton()
        fun onProductRemove(cartProduct: CartProduct)
        fun onProductQuantityDecrease(cartProduct: CartProduct, quantity: String)
    }

    interface State: MvpArcheticture.BaseState {
        /**
         * Returns null when no cart response is held.
         */
        fun getLastCartProducts(): CartProductsResponse?
    }

    interface View : MvpArcheticture.BaseView {
        fun showProgressBar()
        fun hideProgressBar()
        fun setCartProduct(product: ArrayList<CartProduct>)
        fun setSubTotal(message: Int)
        fun updateCheckouttButton()
        /**
         * This overload and the Int one are told apart only by argument type, so a String argument
         * calls this version.
         */
        fun setSubTotal(subTotal: String)
    }

}
