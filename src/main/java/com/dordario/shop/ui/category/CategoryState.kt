/*
 * Holds the presenter's two cached responses as a Parcelable, so a screen can save and restore
 * them. The parcel constructor reads the fields in the same order that writeToParcel writes them:
 * info first, products second. Android uses CREATOR to rebuild an instance from a parcel.
 */
package com.dordario.shop.ui.category

import android.os.Parcel
import android.os.Parcelable

import com.dordario.shop.businesslogic.category.subcategories.CategoryInfoResponse
import com.dordario.shop.businesslogic.category.subcategories.CategoryProductsResponse

import kotlin.jvm.JvmField

class CategoryState(
    private val categoryInfoResponse: CategoryInfoResponse?,
    private val categoryProductsResponse: CategoryProductsResponse?
) : CategoryContract.State {


    /**
     * The read order must match writeToParcel, or each field would be built from the other's data;
     * each response type's class loader is needed to create it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(
            CategoryInfoResponse::class.java.classLoader
        ),
        parcel.readParcelable(CategoryProductsResponse::class.java.classLoader)
    )

    override val lastCategoryInfo: CategoryInfoResponse?
        get() = categoryInfoResponse

    override val lastCategoryProducts: CategoryProductsResponse?
        get() = categoryProductsResponse

    /**
     * With a null dest nothing is written; a null response is written as null and comes back as
     * null.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeParcelable(categoryInfoResponse, flags)
        dest?.writeParcelable(categoryProductsResponse, flags)
    }

    /**
     * Returns 0 because no file descriptors are carried.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryState> = object : Parcelable.Creator<CategoryState> {
            override fun createFromParcel(parcel: Parcel): CategoryState {
                return CategoryState(parcel)
            }

            override fun newArray(size: Int): Array<CategoryState?> {
                return arrayOfNulls(size)
            }
        }
    }


}
