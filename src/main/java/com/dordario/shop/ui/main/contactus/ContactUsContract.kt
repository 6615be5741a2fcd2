/*
 * Declares the contact-us screen's MVP contract: the model yields content as a Single, the
 * presenter passes it to the view, and the state keeps the last shown content across recreation.
 */
package com.dordario.shop.ui.main.contactus

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.information.ContactUsResponse
import io.reactivex.Single

interface ContactUsContract {

    interface Model : MvpArcheticture.BaseModel {

        fun getContactUsContent(): Single<ContactUsResponse>
    }

    interface View : MvpArcheticture.BaseView {
        fun setScreenContent(contactUsResponse: ContactUsResponse)
    }

    interface Presenter : MvpArcheticture.BaseStatefulPresenter<View, State>

    interface State : MvpArcheticture.BaseState {
        /**
         * Null means nothing was loaded, and a presenter given such a state fetches again.
         */
        val lastScreenContent: ContactUsResponse?
    }
}
