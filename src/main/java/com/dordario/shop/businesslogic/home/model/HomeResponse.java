/*
 * Top-level object Gson reads from JSON with the keys PageCodeName and Sections: a page code name
 * and the ordered list of sections. As a Parcelable it writes the name and then the whole section
 * list, and each HomeSection is rebuilt through its own CREATOR on the way back.
 */
package com.dordario.shop.businesslogic.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeResponse implements Parcelable{


    @SerializedName("PageCodeName")
    @Expose
    private String PageCodeName;
    /**
     * Starts as an empty list, so JSON without Sections yields no sections, and createFromParcel
     * has a list for readList to fill.
     */
    @SerializedName("Sections")
    @Expose
    private List<HomeSection> homeSections = new ArrayList<HomeSection>();

    /**
     * @return The PageCodeName
     */
    public String getPageCodeName() {
        return PageCodeName;
    }

    /**
     * @param pageCodeName The PageCodeName
     */
    public void setPageCodeName(String pageCodeName) {
        this.PageCodeName = pageCodeName;
    }


    /**
     * @return The homeSections
     */
    public List<HomeSection> getHomeSections() {
        // Returns the list object itself, not a copy, so changes by callers show up in this
        // response and in anything parcelled from it later.
        return homeSections;
    }

    /**
     * @param homeSections The homeSections
     */
    public void setHomeSections(List<HomeSection> homeSections) {
        this.homeSections = homeSections;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(PageCodeName);
        dest.writeList(homeSections);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HomeResponse> CREATOR = new Creator<HomeResponse>() {


        public HomeResponse createFromParcel(Parcel in) {
            HomeResponse instance = new HomeResponse();
            instance.PageCodeName = ((String) in.readValue((String.class.getClassLoader())));
            in.readList(instance.homeSections, (HomeSection.class.getClassLoader()));
            return instance;
        }

        public HomeResponse[] newArray(int size) {
            return (new HomeResponse[size]);
        }

    };

}
