/*
 * Declares the roles for the categories screen. It adds a State that carries the last loaded
 * CategoriesScreenResponse, so a presenter can show that response again instead of asking the
 * model for it.
 */
package com.dordario.shop.ui.main.categories

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.category.model.CategoriesScreenResponse
import com.dordario.shop.businesslogic.category.model.MainCategory

import io.reactivex.Single

interface CategoriesContract {
    interface View : MvpArcheticture.BaseView {
        fun setCategories(categories: List<MainCategory>)
    }

    interface State : MvpArcheticture.BaseState {
        fun getLastCategories(): CategoriesScreenResponse?
    }

    /**
     * The presenter takes an optional State on subscribe and hands one back through getState.
     */
    interface Presenter : MvpArcheticture.BaseStatefulPresenter<CategoriesContract.View, State>

    interface Model : MvpArcheticture.BaseModel {
        fun getCategories(): Single<CategoriesScreenResponse>
    }
}
