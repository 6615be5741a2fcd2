/*
 * Defines the MVP roles for the home screen. The View renders sections and switches between
 * loading, content and error states. The Presenter loads content and handles language switches
 * plus cart and wish-list actions. The Model supplies Rx Singles for home content, language
 * switching and settings, and the State carries the last fetched HomeResponse so a presenter can
 * be restored from it.
 */
package com.dordario.shop.ui.main.home

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.authentication.model.SettingsResponse
import com.dordario.shop.businesslogic.home.model.HomeProduct
import com.dordario.shop.businesslogic.home.model.HomeResponse
import com.dordario.shop.businesslogic.home.model.HomeSection
import io.reactivex.Single
import org.json.JSONObject

interface HomeContract {
    interface View : MvpArcheticture.BaseView {
        fun displayHomeData(homeSections: List<HomeSection>)

        fun showLoadingView()

        fun showContentView()

        fun showErrorMessage(message: String)
    }

    interface Presenter : MvpArcheticture.BaseStatefulPresenter<View, State> {
        fun getHomePageContentFromServer()
        fun switchLanguage(lang: String)

        /**
         * Cart and wish-list actions are split into separate add and remove calls, and
         * HomeFragment picks one based on the toggle's boolean.
         */
        fun onAddToCartClicked(product: HomeProduct)
        fun onAddToWishListClicked(product: HomeProduct)
        fun onRemoveFromCartClicked(product: HomeProduct)
        fun onRemoveFromWishList(product: HomeProduct)
    }

    interface Model : MvpArcheticture.BaseModel {
        fun getHomeScreenContent(body: BaseRequest): Single<HomeResponse>

        fun switchLanguage(lang: String): Single<JSONObject>
        fun getSettings(): Single<SettingsResponse>
    }

    interface State : MvpArcheticture.BaseState {
        fun getLastHomeScreenContent(): HomeResponse?
    }
}
