/*
 * Loads contact-us content, pushes it to the attached view, and caches the last response so
 * getState can return it for later restoration. A subscribe whose state already holds content
 * reuses it and skips the network. Otherwise the manager's Single runs on the io scheduler, and
 * its result is delivered on the Android main thread. unSubscribe clears both the view and the
 * cache.
 */
package com.dordario.shop.ui.main.contactus

import android.util.Log
import com.dordario.shop.businesslogic.information.ContactUsResponse
import com.dordario.shop.businesslogic.information.InformationManger
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ContactUsPresenter : ContactUsContract.Presenter {

    val manger = InformationManger()
    /**
     * Holds the last content shown, which getState reads; it stays null until a load finishes or a
     * state is restored.
     */
    var response: ContactUsResponse? = null
    var view: ContactUsContract.View? = null

    override fun subscribe(view: ContactUsContract.View) {
        subscribe(view, null)
    }

    override fun unSubscribe() {
        this.view = null
        response = null
    }

    override fun subscribe(view: ContactUsContract.View, state: ContactUsContract.State?) {
        this.view = view

        // Restored content wins, and only a missing state or null content starts a fetch.
        state?.lastScreenContent?.let {
            response = it
            handleState(it)
        } ?: run {
            getContactUsContent()
        }
    }

    private fun getContactUsContent() {
        manger.getContactUsContent().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                SingleObserver<ContactUsResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(value: ContactUsResponse) {
                    this@ContactUsPresenter.response = value
                    handleState(value)
                }

                override fun onError(e: Throwable) {
                    // Failures are only logged, and the view is left as it was.
                    Log.e("ContactUsPresenter Err", e.message.toString())
                }
            })
    }

    private fun handleState(contactUsResponse: ContactUsResponse) {
        // The null check drops a result that arrives after unSubscribe instead of passing it to a
        // detached view.
        view?.setScreenContent(contactUsResponse)
    }

    override fun getState(): ContactUsContract.State = ContactUsState(response)

}
