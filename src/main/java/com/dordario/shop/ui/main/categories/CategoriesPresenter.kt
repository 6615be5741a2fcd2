/*
 * Supplies the categories list to one view and keeps the last response so it can be handed back as
 * a CategoriesState. If subscribe gets a state holding a response, it shows that at once with no
 * fetch. Otherwise it fetches through CategoryManger on the io scheduler, delivers on the main
 * thread and caches the result. unSubscribe clears both the view and the cache, so a later
 * getState returns a state with no response.
 */
package com.dordario.shop.ui.main.categories

import android.util.Log

import com.dordario.shop.businesslogic.category.CategoryManger
import com.dordario.shop.businesslogic.category.model.CategoriesScreenResponse

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CategoriesPresenter : CategoriesContract.Presenter {
    private var view: CategoriesContract.View? = null
    private val categoriesManger = CategoryManger()
    /**
     * Null until a fetch succeeds or a state is restored. getState wraps whatever is here.
     */
    private var categoriesResponse: CategoriesScreenResponse? = null

    override fun subscribe(view: CategoriesContract.View) {
        //no persist state
        subscribe(view, null)

    }

    override fun unSubscribe() {
        this.view = null
        categoriesResponse = null
    }


    override fun subscribe(view: CategoriesContract.View, state: CategoriesContract.State?) {
        this.view = view
        val lastState = state?.getLastCategories()
        if (lastState != null) {
            categoriesResponse = lastState
            // Runs before subscribe returns, so the view gets the list synchronously.
            handleState(lastState)
        } else {
            getCategories()
        }

    }

    private fun getCategories() {
        categoriesManger.getCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CategoriesScreenResponse> {
                override fun onSuccess(value: CategoriesScreenResponse) {
                    categoriesResponse = value
                    handleState(value)
                }

                override fun onError(e: Throwable) {
                    // Logs a fixed message whatever the throwable is. The cache stays null and the
                    // view receives nothing.
                    Log.e("MainCategories Error: ", "Empty Response Value")
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    private fun handleState(state: CategoriesScreenResponse) {
        // Skipped when unSubscribe cleared the view before the fetch completed.
        view?.setCategories(state.categories)
    }

    override fun getState(): CategoriesContract.State {
        return CategoriesState(categoriesResponse)
    }

}
