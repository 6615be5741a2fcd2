/*
 * Validates the login form and, when it passes, signs the user in by email through AuthManager,
 * reporting progress and results back to the LoginView. emailSignInClicked runs validateInput
 * first, and only then shows loading and starts the asynchronous request. Every outcome of the
 * request hides the loading dialog again. A successful sign-in is recorded in LocalSettings, which
 * LoginActivity.onStart reads.
 */
package com.dordario.shop.ui.login

import android.util.Log
import com.dordario.shop.businesslogic.authentication.AuthManager
import com.dordario.shop.businesslogic.authentication.AuthRequest
import com.dordario.shop.businesslogic.authentication.model.LoginResponse
import com.dordario.shop.util.AuthUtil
import com.dordario.shop.util.LocalSettings
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginPresenter(private val loginView: LoginContract.LoginView) : LoginContract.LoginPresenter {

    private val authManager = AuthManager()

    override fun emailSignInClicked(email: String, password: String) {
        if (validateInput(email, password)) {
            //so that when user clicks on login they get a visual notification loading started
            loginView.showLoading(true)
            loginViaEmail(email, password)
        }
    }

    private fun validateInput(email: String, password: String): Boolean {
        val resultMap = AuthUtil.validateLoginUserInput(email, password)

        // Email is checked before password, so when both are invalid only the email message is
        // shown and the method returns false.
        if (resultMap[AuthUtil.EMAIL_KEY] != AuthUtil.NO_ERRORS) {
            loginView.showFieldError(AuthUtil.EMAIL_KEY, resultMap[AuthUtil.EMAIL_KEY]!!)
            return false
        } else if ((resultMap[AuthUtil.PASSWORD_KEY] != AuthUtil.NO_ERRORS)) {
            loginView.showFieldError(AuthUtil.PASSWORD_KEY, resultMap[AuthUtil.PASSWORD_KEY]!!)
            return false
        }
        return true
    }

    private fun loginViaEmail(email: String, password: String) {

        // LocalSettings.getUserToken() must already be set, since !! throws otherwise; it is sent as
        // the token.
        val authRequest = AuthRequest(token = LocalSettings.getUserToken()!!, email = email, password = password)
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the view callbacks below run on the UI thread.
        authManager.loginViaEmail(authRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<LoginResponse> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(response: LoginResponse) {
                        // A response without a customer is treated as rejected credentials; with a
                        // customer, the status and user are stored before navigating home.
                        if(response.customer!= null){
                            LocalSettings.setUserLoginStatus(true)
                            LocalSettings.setLoggedUser(response.customer)
                            loginView.navigateToHome()
                            loginView.showLoading(false)
                        }
                        else{
                            loginView.showLoading(false)
                            loginView.toastError("Email or password invalid. Please try again")
                        }
                    }

                    // Any error from the request shows the same message as a rejected login.
                    override fun onError(t: Throwable) {
                        Log.e("LP: lEmail", t.message.toString())
                        loginView.showLoading(false)
                        loginView.toastError("Email or password invalid. Please try again")
                    }

                })
    }
}
