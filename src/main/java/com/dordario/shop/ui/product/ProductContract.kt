/*
 * Groups the view, presenter, model and state interfaces implemented by the product detail screen.
 * The presenter is stateful: its State carries the last loaded ProductDetailResponse, so a
 * presenter that is subscribed again can redraw the view without another request.
 */
package com.dordario.shop.ui.product

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.product.model.ProductDetail
import com.dordario.shop.businesslogic.product.model.ProductDetailResponse

/**
 * All Interfaces for Basic Product Screen
 */
internal interface ProductContract {
    interface View : MvpArcheticture.BaseView {
        /**
         * Populate PDP UI
         */
        fun setProductDetail(product: ProductDetail)

        /**
         * navigate to cart screen
         */
        fun navigateToCart()
    }

    interface Presenter : MvpArcheticture.BaseStatefulPresenter<View, State> {

        fun onAddToWishListClicked(product: ProductDetail)

        fun onRemoveFromWishList(product: ProductDetail)

        fun onRemoveFromCartClicked(product: ProductDetail)

        /**
         * The options map is nullable here, but ProductDetailPresenter dereferences it with !!, so
         * callers of that implementation must pass a non-null map.
         */
        fun onAddToCartClicked(product: ProductDetail, mOptions: HashMap<String, String>?)
    }

    interface Model : MvpArcheticture.BaseModel {
        /**
         * Get ProductDetail
         */
        fun getProductDetail()
    }

    interface State : MvpArcheticture.BaseState {
        val lastProduct: ProductDetailResponse?
    }
}
