/*
 * Wraps the presenter's last content in a Parcelable so it can be put in a Bundle and rebuilt
 * after recreation. writeToParcel and the Parcel constructor must stay symmetric: one nullable
 * parcelable is written, and that same one is read back.
 */
package com.dordario.shop.ui.main.contactus

import android.os.Parcel
import android.os.Parcelable
import com.dordario.shop.businesslogic.information.ContactUsResponse
import kotlin.jvm.JvmField

class ContactUsState(private val contactUsResponse: ContactUsResponse?) : ContactUsContract.State, Parcelable {

    /**
     * The class loader of ContactUsResponse is passed so the nested parcelable can be instantiated
     * on read.
     */
    constructor(parcel: Parcel) : this( parcel.readParcelable(ContactUsResponse::class.java.classLoader),) {
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeParcelable(contactUsResponse, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactUsState> = object : Parcelable.Creator<ContactUsState> {
            override fun createFromParcel(parcel: Parcel): ContactUsState {
                return ContactUsState(parcel)
            }

            override fun newArray(size: Int): Array<ContactUsState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override val lastScreenContent: ContactUsResponse?
        get() = contactUsResponse

}
