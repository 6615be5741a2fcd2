/*
 * Loads the orders list once, when the presenter is constructed, and forwards it to whichever view
 * is attached at that moment. The request runs on the IO scheduler and its result arrives on the
 * Android main thread. subscribe and unSubscribe only set or clear the view reference, and the
 * result is not stored, so a response that lands while no view is attached never reaches a view.
 */
package com.dordario.shop.ui.orders

import android.util.Log

import com.dordario.shop.businesslogic.orders.OrdersManger
import com.dordario.shop.businesslogic.orders.model.OrdersResponse

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for Orders
 */
internal class OrdersPresenter : OrdersContract.Presenter {

    private val ordersManger: OrdersManger = OrdersManger()
    private var view: OrdersContract.View? = null

    init {
        getOrders()
    }

    override fun subscribe(view: OrdersContract.View) {
        this.view = view
    }

    override fun unSubscribe() {
        view = null
    }

    private fun getOrders() {
        ordersManger.getOrdersList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<OrdersResponse> {
                override fun onSuccess(value: OrdersResponse) {
                    // A response whose orders are null leaves the view untouched, and errors are
                    // only logged.
                    if (value.orders != null) {
                        view?.setOrdersList(value.orders)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    Log.e("Orders Error: ", e.message.toString())
                }
            })
    }

    override fun updateCheckoutButton() {
        view?.updateCheckouttButton()
    }

}
