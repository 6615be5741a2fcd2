/*
 * Defines the view and presenter roles for sign-up: the presenter takes a User, and the view shows
 * errors and loading, navigates home and supplies a Context.
 */
package com.dordario.shop.ui.registration

import android.content.Context

import com.dordario.shop.businesslogic.authentication.User

class RegistrationContract {
    interface RegistrationView {
        fun navigateToHome()
        fun showFieldError(field: String, errorMessage: String)
        fun showLoading(isEnabled: Boolean)
        fun toastError(errorMessage: String)
        val context: Context
    }

    interface RegistrationPresenter {
        fun signUpClicked(user: User)
        fun unSubscribe()
    }
}
