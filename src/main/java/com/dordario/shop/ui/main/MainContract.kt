/*
 * Pairs the main view with its presenter: the presenter switches the language, and the view
 * restarts itself.
 */
package com.dordario.shop.ui.main

import com.dordario.shop.MvpArcheticture

interface MainContract {
    interface Presenter: MvpArcheticture.BasePresenter<MainContract.View> {
        fun switchLanguage(lang: String)
    }
    interface View : MvpArcheticture.BaseView{
        fun restartActivity()
    }
}
