/*
 * Declares the roles for the about-us screen. The presenter asks for content, the model supplies
 * it as a Single, and the view receives the loaded response.
 */
package com.dordario.shop.ui.main.aboutus

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.information.AboutUsResponse

import io.reactivex.Single

interface AboutUsContract {
    interface View : MvpArcheticture.BaseView {
        fun setScreenContent(aboutUsResponse: AboutUsResponse)
    }

    interface Presenter : MvpArcheticture.BasePresenter<View> {
        fun getScreenContent()
    }

    interface Model : MvpArcheticture.BaseModel {
        fun getAboutUsScreenContent(): Single<AboutUsResponse>
    }
}
