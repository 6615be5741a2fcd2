/*
 * Splash contract: the presenter fetches the token and the settings, and the view only moves on.
 */
package com.dordario.shop.ui.splash

import com.dordario.shop.MvpArcheticture

interface SplashScreenContract {
    interface View:MvpArcheticture.BaseView{
        fun navigateToNextScreen()
    }
    interface Presenter:MvpArcheticture.BasePresenter<View>{
        fun getLoginToken()
        fun getSettings()
    }
}
