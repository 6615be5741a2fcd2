/*
 * Contracts for an MVP setup: presenters attach a view on subscribe and drop it on unSubscribe,
 * while stateful ones also accept a nullable Parcelable state and return it through getState.
 */
package com.dordario.shop

import android.os.Parcelable

interface MvpArcheticture {
    interface BasePresenter<V : BaseView> {
        fun subscribe(view: V)

        fun unSubscribe()
    }

    interface BaseView

    interface BaseModel

    interface BaseState : Parcelable

    interface BaseStatefulPresenter<V : BaseView, S : BaseState> : BasePresenter<V> {
        fun subscribe(view: V, state: S?)

        fun getState(): S
    }

    interface BaseSearchPresenter<V : BaseView, S : BaseState> : BaseStatefulPresenter<V, S> {
        fun subscribe(view: V, quary: String)
    }
}
