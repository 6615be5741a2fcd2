/*
 * Carries a page title and a description that Gson reads from the keys Title and Description, and
 * writes both strings into a Parcel so an InfoPage can travel inside an AboutUsResponse between
 * Android components.
 */
package com.dordario.shop.businesslogic.information;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoPage implements Parcelable
{
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("Description")
    @Expose
    private String Description;

    /**
     * 
     * @return
     *     The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * 
     * @param Title
     *     The Title
     */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /**
     * 
     * @return
     *     The Description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * 
     * @param Description
     *     The Description
     */
    public void setDescription(String Description) {
        this.Description = Description;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Title goes in before Description, and createFromParcel reads two strings in that same
        // order. Because both are Strings, a mismatch would swap the texts without raising any
        // error. writeValue also accepts null, so a key that was missing from the JSON stays null
        // after the round trip.
        parcel.writeValue(Title);
        parcel.writeValue(Description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InfoPage> CREATOR = new Parcelable.Creator<InfoPage>() {
        @SuppressWarnings({
                "unchecked"
        })
        @Override
        public InfoPage createFromParcel(Parcel in) {
            InfoPage instance = new InfoPage();
            instance.Title = ((String) in.readValue((String.class.getClassLoader())));
            instance.Description = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        @Override
        public InfoPage[] newArray(int size) {
            return (new InfoPage[size]);
        }
    };

}
