/*
 * Wraps the presenter's last ProductDetailResponse so it can be written to a Parcel and rebuilt
 * from one, letting the product screen restore its content without refetching. The single field is
 * written with writeParcelable and read back with readParcelable using the response class's
 * loader, so the response type must itself be Parcelable. A null response round-trips as null.
 */
package com.dordario.shop.ui.product

import android.os.Parcel
import android.os.Parcelable

import com.dordario.shop.businesslogic.product.model.ProductDetailResponse

import kotlin.jvm.JvmField

/**
 * State of Product Detail Screen
 */
internal class ProductDetailState(private val productDetailResponse: ProductDetailResponse?) : ProductContract.State {
    override val lastProduct: ProductDetailResponse?
        get() = productDetailResponse

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ProductDetailResponse::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeParcelable(productDetailResponse, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductDetailState> =
            object : Parcelable.Creator<ProductDetailState> {
                override fun createFromParcel(parcel: Parcel): ProductDetailState {
                    return ProductDetailState(parcel)
                }

                override fun newArray(size: Int): Array<ProductDetailState?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
