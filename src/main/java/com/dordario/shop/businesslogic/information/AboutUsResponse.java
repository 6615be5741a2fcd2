/*
 * Wraps one InfoPage, which Gson reads from the JSON key InfoPage, and lets it pass between
 * Android components as a Parcelable. writeToParcel and CREATOR both handle the single field, so a
 * new field must be added to both.
 */
package com.dordario.shop.businesslogic.information;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutUsResponse implements Parcelable
{
    @SerializedName("InfoPage")
    @Expose
    private InfoPage InfoPage;

    public InfoPage getInfoPage()
    {
        return InfoPage;
    }

    public void setInfoPage(InfoPage InfoPage)
    {
        this.InfoPage = InfoPage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue stores the nested InfoPage together with its class name, so the matching read
        // must be given a class loader that can find InfoPage.
        parcel.writeValue(InfoPage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AboutUsResponse> CREATOR = new Parcelable.Creator<AboutUsResponse>() {
        @SuppressWarnings({
                "unchecked"
        })
        @Override
        public AboutUsResponse createFromParcel(Parcel in) {
            AboutUsResponse instance = new AboutUsResponse();
            instance.InfoPage = (InfoPage) in.readValue((InfoPage.class.getClassLoader()));
            return instance;
        }

        @Override
        public AboutUsResponse[] newArray(int size) {
            return (new AboutUsResponse[size]);
        }
    };

}
