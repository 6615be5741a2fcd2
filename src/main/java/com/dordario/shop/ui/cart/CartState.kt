/*
 * Carries the presenter's last CartProductsResponse through a Parcel so the cart can be shown
 * again after the activity is recreated. The Parcel constructor reads back exactly the one value
 * that writeToParcel writes, and CREATOR lets the framework rebuild the object.
 */
package com.dordario.shop.ui.cart

import android.os.Parcel
import android.os.Parcelable

import com.dordario.shop.businesslogic.cart.model.CartProductsResponse

import kotlin.jvm.JvmField

class CartState(private val cartProductsResponse : CartProductsResponse?) : CartContract.State {
    override fun getLastCartProducts(): CartProductsResponse? {
        return cartProductsResponse
    }


    /**
     * The class loader of CartProductsResponse is needed to rebuild that nested Parcelable; if
     * null was written, null comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CartProductsResponse::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {

        parcel?.writeParcelable(cartProductsResponse , flags)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartState> = object : Parcelable.Creator<CartState> {
            override fun createFromParcel(parcel: Parcel): CartState {
                return CartState(parcel)
            }

            override fun newArray(size: Int): Array<CartState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
