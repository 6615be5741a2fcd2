/*
 * Defines the contract for the category screen. The presenter asks the Model for category info and
 * product pages as single-result RxJava responses and pushes the unwrapped data to the View. Its
 * State keeps the last responses so the screen can be restored.
 */
package com.dordario.shop.ui.category

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.category.subcategories.CategoryInfo
import com.dordario.shop.businesslogic.category.subcategories.CategoryInfoResponse
import com.dordario.shop.businesslogic.category.subcategories.CategoryProductsResponse
import com.dordario.shop.businesslogic.category.subcategories.Product

import io.reactivex.Single

interface CategoryContract {
    interface View : MvpArcheticture.BaseView {
        fun setCategoryInfo(categoryInfo: CategoryInfo)
        fun setCategoryProducts(products: List<Product>)
    }

    interface Model : MvpArcheticture.BaseModel {
        fun getCategoryInfo(categoryId: String): Single<CategoryInfoResponse>
        /**
         * start is the offset of the first product to return, and the filter may be null.
         */
        fun getCategoryProducts(categoryId: String, filter: String?, start: Int): Single<CategoryProductsResponse>
    }

    interface Presenter : MvpArcheticture.BaseSearchPresenter<View, State> {
        /**
         * The view calls this with its running product count as start, so each call asks for the
         * page after the products already shown. A call while a page is still on its way is
         * dropped.
         */
        fun getCategoryProducts(filter: String?, start: Int)
        fun getCategoryInfo()
        fun onAddToCartClicked(product: Product)
        fun onRemoveFromCartClicked(product: Product)
        fun onAddToWishListClicked(product: Product)
        fun onRemoveFromWishList(product: Product)
    }

    /**
     * Both responses are nullable because either may not have loaded yet.
     */
    interface State : MvpArcheticture.BaseState {
        val lastCategoryInfo: CategoryInfoResponse?
        val lastCategoryProducts: CategoryProductsResponse?
    }
}
