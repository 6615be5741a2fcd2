/*
 * Pairs the login presenter with its view: the view forwards sign-in clicks, and the presenter
 * answers through the view's loading, error and navigation callbacks.
 */
package com.dordario.shop.ui.login

import android.content.Context

class LoginContract {

    interface LoginPresenter {
        fun emailSignInClicked(email: String, password: String)
    }

    interface LoginView {
        fun getContext(): Context
        fun navigateToHome()
        fun showFieldError(field: String, errorMessage: String)
        fun showLoading(isEnabled: Boolean)
        fun showSignInFailedError()
        fun toastError(errorMessage: String)
    }
}
