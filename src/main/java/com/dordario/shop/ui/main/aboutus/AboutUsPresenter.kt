/*
 * Loads about-us content for one attached view. subscribe stores the view and starts a fetch from
 * InformationManger; the fetch runs on the io scheduler and delivers on the main thread.
 * unSubscribe clears the view, so a result that arrives afterwards is dropped in handleState.
 */
package com.dordario.shop.ui.main.aboutus

import android.util.Log

import com.dordario.shop.businesslogic.information.AboutUsResponse
import com.dordario.shop.businesslogic.information.InformationManger

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AboutUsPresenter : AboutUsContract.Presenter {
    private var view: AboutUsContract.View? = null
    private val manger = InformationManger()

    override fun subscribe(view: AboutUsContract.View) {
        this.view = view
        getScreenContent()
    }

    override fun unSubscribe() {
        this.view = null
    }

    override fun getScreenContent() {
        manger.getAboutUsScreenContent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<AboutUsResponse> {
                override fun onError(e: Throwable) {
                    // Failures are only logged. The view is never told, so the screen stays empty.
                    Log.e("AboutUsPresenter Err",e.message.toString())
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(value: AboutUsResponse) {
                    handleState(value)
                }

            })
    }

    private fun handleState(aboutUsResponse: AboutUsResponse) {
        // The ?. skips delivery when unSubscribe has already cleared the view.
        view?.setScreenContent(aboutUsResponse)
    }

}
