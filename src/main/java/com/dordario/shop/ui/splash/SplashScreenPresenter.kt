/*
 * Runs the splash startup requests on the IO scheduler and delivers their results on the main
 * thread. getLoginToken saves the received token in LocalSettings and then calls getSettings, so a
 * fresh install always fetches settings after a token exists. getSettings applies the returned
 * language and phone field flags, then asks the attached view to navigate, or the next view that
 * subscribes when none is attached. The view reference is set by subscribe and cleared by
 * unSubscribe. Errors are only logged, so a failed request leaves the splash screen showing.
 */
package com.dordario.shop.ui.splash

import android.util.Log

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.authentication.AuthManager
import com.dordario.shop.businesslogic.authentication.model.SettingsResponse
import com.dordario.shop.businesslogic.home.HomeManger
import com.dordario.shop.util.LocalSettings
import com.dordario.shop.util.LocaleUtils

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class SplashScreenPresenter : SplashScreenContract.Presenter {
    /**
     * Nullable so that a response arriving after unSubscribe finds no view to call.
     */
    private var view: SplashScreenContract.View?=null
    // Settings that arrived with no view attached; the next subscribe navigates
    private var settingsArrived = false
    private val authManger=AuthManager()
    private val homeManger=HomeManger()
    override fun subscribe(view: SplashScreenContract.View) {
        this.view=view
        if (settingsArrived)
            view.navigateToNextScreen()
    }

    override fun unSubscribe() {
        view=null
    }

    override fun getLoginToken() {
        authManger.getToken().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<BaseRequest> {
                override fun onSuccess(value: BaseRequest) {
                    Log.e("token_key_state","login key requested and received")
                    LocalSettings.setUserToken(value.token)
                    // Settings are requested only after the token has been stored.
                    getSettings()
                }

                override fun onError(e: Throwable) {
                    Log.e("App Presenter Err: ", e.message.toString())
                }

                // The disposable is not kept, so a late result is handled by the view null check
                // in getSettings.
                override fun onSubscribe(d: Disposable) {
                }

            })
    }
    override fun getSettings() {
        homeManger.getSettings().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<SettingsResponse> {
                override fun onSuccess(value: SettingsResponse) {
                    // Locale and phone flags change only when a language code is present; a null
                    // or empty code keeps the current values, but navigation still happens.
                    if (!value.languagecode.isNullOrEmpty())
                    {
                        LocaleUtils.setLocale(Locale(value.languagecode))
                        Log.e("phone","\n\n\ntracer\n\n\n")
                        Log.e("phone","is ${value.phonefielddisplay}")
                        Log.e("phone","is ${value.phonefieldrequired}")
                        Log.e("phone","is ${value.languagecode}")
                        Log.e("phone","is ${value.infopagename}")
                        Log.e("phone","is ${value}")
                        Log.e("phone","\n\n\ntracer\n\n\n")
                        LocalSettings.setPhoneVisibility(value.phonefielddisplay)
                        LocalSettings.setPhoneRequired(value.phonefieldrequired)
                    }
                    // The view is null after onStop, and in that case navigation waits for the
                    // next subscribe.
                    if (view!=null)
                        view?.navigateToNextScreen()
                    else
                        settingsArrived = true
                }

                // On failure nothing navigates, and the error message is only logged.
                override fun onError(e: Throwable) {
                    Log.e("App Presenter Err: ", e.message.toString())
                }

                override fun onSubscribe(d: Disposable) {
                }

            })
    }
}
