/*
 * Checks a User one field at a time, then registers it on a background thread, saves the returned
 * customer and the login flag, and sends the view home. The view calls signUpClicked, and
 * unSubscribe when it goes, which drops a request still running.
 * validateInput stops at the first bad field and reports it, and the loading dialog only opens
 * after every check passes. Both subscriber callbacks close the dialog before doing anything else.
 */
package com.dordario.shop.ui.registration

import android.util.Log

import com.dordario.shop.R
import com.dordario.shop.businesslogic.authentication.AuthManager
import com.dordario.shop.businesslogic.authentication.User
import com.dordario.shop.businesslogic.authentication.model.LoginResponse
import com.dordario.shop.util.AuthUtil
import com.dordario.shop.util.AuthUtil.EMAIL_KEY
import com.dordario.shop.util.AuthUtil.FIRST_NAME
import com.dordario.shop.util.AuthUtil.LAST_NAME
import com.dordario.shop.util.AuthUtil.NO_ERRORS
import com.dordario.shop.util.AuthUtil.PASSWORD_KEY
import com.dordario.shop.util.AuthUtil.PHONE_NUMBER
import com.dordario.shop.util.LocalSettings

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class RegistrationPresenter(private val registrationView: RegistrationContract.RegistrationView) : RegistrationContract.RegistrationPresenter {

    /**
     * Each presenter creates its own AuthManager.
     */
    private val authManager: AuthManager = AuthManager()
    // The running sign-up request, disposed when the screen goes
    private var disposable: Disposable? = null


    override fun signUpClicked(user: User) {

        if (!validateInput(user))
            // A failed check has already shown its message, so nothing more is done here.
            return

        registrationView.showLoading(true)
        register(user)
    }

    /**
     * Checks run in the order first name, last name, email, password, phone, so only one error
     * shows at a time. A key that is missing from the map reads as null, which is not equal to
     * NO_ERRORS.
     */
    private fun validateInput(user: User): Boolean {
        val fieldErrorMap= AuthUtil.validateRegisterUserInput(user)

        if (fieldErrorMap[FIRST_NAME] != NO_ERRORS) {
            registrationView.showFieldError(FIRST_NAME,
                    registrationView.context.resources.getText(R.string.first_name_error_message) as String)
            return false
        }

        if (fieldErrorMap[LAST_NAME] != NO_ERRORS) {
            registrationView.showFieldError(LAST_NAME,
                    registrationView.context.resources.getText(R.string.last_name_error_message) as String)
            return false
        }

        if (fieldErrorMap[EMAIL_KEY] != NO_ERRORS) {
            registrationView.showFieldError(EMAIL_KEY,
                    registrationView.context.resources.getText(R.string.email_error_message) as String)
            return false
        }

        if (fieldErrorMap[PASSWORD_KEY] != NO_ERRORS) {
            registrationView.showFieldError(PASSWORD_KEY,
                    registrationView.context.resources.getText(R.string.password_error_message) as String)
            return false
        }

        if (fieldErrorMap[PHONE_NUMBER] != NO_ERRORS) {
            // A phone error only counts when the field is both required and shown
            if (LocalSettings.getPhoneRequired()!!.toInt() == 1 && LocalSettings.getPhoneVisibility()!!.toInt() == 1)
                registrationView.showFieldError(PHONE_NUMBER,
                        registrationView.context.getText(R.string.phone_error_message) as String)
            else
                return true
            return false
        }

        return true
    }


    /**
     * subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
     * both callbacks on the main thread, where the view can be updated.
     */
    private fun register(user: User) {
        authManager.registerViaEmail(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<LoginResponse> {

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onSuccess(t: LoginResponse) {
                        registrationView.showLoading(false)
                        // The customer and the login flag are stored before navigateToHome, which
                        // starts MainActivity and finishes this screen.
                        LocalSettings.setLoggedUser(t.customer)
                        LocalSettings.setUserLoginStatus(true)
                        registrationView.navigateToHome()
                    }

                    override fun onError(e: Throwable) {
                        registrationView.showLoading(false)
                        Log.e("RP: rEmail", e.message.toString())

                        // For an HttpException, the toast shows the response's HTTP status
                        // message. Any other failure is only logged, so the user just sees the
                        // dialog close.
                        if (e is HttpException) {
                            registrationView.toastError(e.response().message())
                        } else {
                            Log.e("RP: register", "Not HTTPException")
                        }
                    }
                })
    }

    override fun unSubscribe() {
        disposable?.dispose()
    }
}
