/*
 * Sends a language switch through HomeManger on an IO thread. Back on the main thread it applies
 * the new locale and asks the attached view to restart, whether the call succeeds or fails.
 * subscribe sets the view and unSubscribe clears it, so a result that arrives while no view is
 * attached only changes the locale.
 */
package com.dordario.shop.ui.main

import android.util.Log
import com.dordario.shop.businesslogic.home.HomeManger
import com.dordario.shop.util.LocaleUtils
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.json.JSONObject

class MainPresenter : MainContract.Presenter {
    private val manger:HomeManger = HomeManger()
    /**
     * Nullable, so callbacks that arrive after unSubscribe skip the restart.
     */
    private var view: MainContract.View? = null
    override fun subscribe(view: MainContract.View) {
        this.view = view
    }

    override fun unSubscribe() {
        view = null
    }
    override fun switchLanguage(lang: String) {
        manger.switchLanguage(lang).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<JSONObject> {
            override fun onSuccess(jsonObject: JSONObject) {
                //this will handle language on client side
                LocaleUtils.setLocale(Locale(lang))
                view?.restartActivity()
            }
            override fun onError(e: Throwable) {
                Log.e("HomePresenter Class",e.message.toString())
                //apply the language locally even when the server call fails
                LocaleUtils.setLocale(Locale(lang))
                view?.restartActivity()
            }
            // The Disposable is not kept, so unSubscribe does not cancel a call that is still
            // pending.
            override fun onSubscribe(d: Disposable) {}
        })
    }
}
