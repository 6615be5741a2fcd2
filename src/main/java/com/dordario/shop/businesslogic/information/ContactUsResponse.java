/*
 * Holds a contact page as a code name plus a list of Section objects, which Gson fills from the
 * keys PageCodeName and Sections, and moves them between Android components as a Parcelable. The
 * parcel carries the name first and the list second, and createFromParcel reads them back in that
 * same order.
 */
package com.dordario.shop.businesslogic.information;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactUsResponse implements Parcelable
{
    @SerializedName("PageCodeName")
    @Expose
    private String PageCodeName;
    @SerializedName("Sections")
    @Expose
    private List<Section> Sections = new ArrayList<Section>();

    public String getPageCodeName() {
        return PageCodeName;
    }

    public void setPageCodeName(String PageCodeName) {
        this.PageCodeName = PageCodeName;
    }

    public List<Section> getSections() {
        return Sections;
    }

    public void setSections(List<Section> Sections) {
        this.Sections = Sections;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(PageCodeName);
        parcel.writeList(Sections);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ContactUsResponse> CREATOR = new Parcelable.Creator<ContactUsResponse>() {
        @SuppressWarnings({
                "unchecked"
        })
        @Override
        public ContactUsResponse createFromParcel(Parcel in) {
            ContactUsResponse instance = new ContactUsResponse();
            instance.PageCodeName = ((String) in.readValue((String.class.getClassLoader())));
            in.readList(instance.Sections, (Section.class.getClassLoader()));
            return instance;
        }

        @Override
        public ContactUsResponse[] newArray(int size) {
            return (new ContactUsResponse[size]);
        }
    };

}
