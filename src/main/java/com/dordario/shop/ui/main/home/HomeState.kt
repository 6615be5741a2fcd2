/*
 * Carries the last home response across a saved state as a Parcelable, and HomePresenter reads it
 * back through getLastHomeScreenContent. writeToParcel and the Parcel constructor handle the same
 * single field.
 */
package com.dordario.shop.ui.main.home

import android.os.Parcel
import android.os.Parcelable
import com.dordario.shop.businesslogic.home.model.HomeResponse

class HomeState(private val homeResponse: HomeResponse?) : HomeContract.State {

    /**
     * A null response written by writeToParcel reads back as null here, which makes the presenter
     * fetch again.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(HomeResponse::class.java.classLoader)) {
    }

    override fun getLastHomeScreenContent(): HomeResponse? {
        return homeResponse
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeParcelable(homeResponse, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeState> = object : Parcelable.Creator<HomeState> {
            override fun createFromParcel(parcel: Parcel): HomeState {
                return HomeState(parcel)
            }

            override fun newArray(size: Int): Array<HomeState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
