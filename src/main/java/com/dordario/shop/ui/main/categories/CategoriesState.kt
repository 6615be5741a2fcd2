/*
 * Wraps an optional CategoriesScreenResponse as Parcelable state for the categories presenter.
 * writeToParcel writes the response as a nested Parcelable, and the Parcel constructor reads it
 * back with CategoriesScreenResponse's class loader. CREATOR lets Android rebuild the state from a
 * bundle.
 */
package com.dordario.shop.ui.main.categories

import android.os.Parcel
import android.os.Parcelable

import com.dordario.shop.businesslogic.category.model.CategoriesScreenResponse

import kotlin.jvm.JvmField

class CategoriesState(private val categoriesScreenResponse: CategoriesScreenResponse?) :
    CategoriesContract.State {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<CategoriesScreenResponse>(CategoriesScreenResponse::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // A null response is also written and reads back as null. getLastCategories then returns
        // null, and the presenter fetches again.
        dest?.writeParcelable(categoriesScreenResponse, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoriesState> = object : Parcelable.Creator<CategoriesState> {
            override fun createFromParcel(parcel: Parcel): CategoriesState {
                return CategoriesState(parcel)
            }

            override fun newArray(size: Int): Array<CategoriesState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getLastCategories(): CategoriesScreenResponse? {
      return  categoriesScreenResponse

    }


}
