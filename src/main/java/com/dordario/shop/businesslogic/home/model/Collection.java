/*
 * Holds one slide of a home section's image collection, as Gson fills it from the JSON keys in the
 * annotations: the image plus the id and type of what it links to. The same three strings travel
 * between Android components as a Parcelable, with writeToParcel and CREATOR kept in step so each
 * value is read back into the field it came from.
 */
package com.dordario.shop.businesslogic.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Collection implements Parcelable {

    @SerializedName("slideimage")
    @Expose
    private String slideimage;
    @SerializedName("imagelinkId")
    @Expose
    private String imagelinkId;
    @SerializedName("imagelinkType")
    @Expose
    private String imagelinkType;


    public String getSlideImage() {
        return slideimage;
    }

    public void setSlideImage(String slideimage) {
        this.slideimage = slideimage;
    }

    public String getImageLinkId() {
        return imagelinkId;
    }

    public void setImageLinkId(String imagelinkId) {
        this.imagelinkId = imagelinkId;
    }

    public String getImageLinkType() {
        return imagelinkType;
    }

    public void setImageLinkType(String imagelinkType) {
        this.imagelinkType = imagelinkType;
    }




    /**
     * Writes imagelinkType before imagelinkId, unlike the field order, and createFromParcel reads
     * in this same order, so the two must change together. writeValue tags each value with its
     * type, so nulls survive the round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(slideimage);
        dest.writeValue(imagelinkType);
        dest.writeValue(imagelinkId);

    }

    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<Collection> CREATOR = new Creator<Collection>() {


        public Collection createFromParcel(Parcel in) {
            Collection instance = new Collection();
            instance.slideimage = ((String) in.readValue((String.class.getClassLoader())));
            instance.imagelinkType = ((String) in.readValue((String.class.getClassLoader())));
            instance.imagelinkId = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public Collection[] newArray(int size) {
            return (new Collection[size]);
        }

    };
}
