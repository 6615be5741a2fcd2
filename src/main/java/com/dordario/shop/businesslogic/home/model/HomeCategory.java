/*
 * Describes one category tile in a home section, filled by Gson from the JSON keys in the
 * annotations and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel handle the five fields in one fixed order, and that shared order is the
 * whole contract between them.
 */
package com.dordario.shop.businesslogic.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeCategory implements Parcelable {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Unlike the other fields this is a primitive boolean, so it stays false when the JSON has no
     * short_description key.
     */
    @SerializedName("short_description")
    @Expose
    private boolean shortDescription;
    @SerializedName("href")
    @Expose
    private String href;

    /**
     * @return The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @param categoryId The category_id
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @return The thumb
     */
    public String getThumb() {
        return thumb;
    }

    /**
     * @param thumb The thumb
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The shortDescription
     */
    public boolean isShortDescription() {
        return shortDescription;
    }

    /**
     * @param shortDescription The short_description
     */
    public void setShortDescription(boolean shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * @return The href
     */
    public String getHref() {
        return href;
    }

    /**
     * @param href The href
     */
    public void setHref(String href) {
        this.href = href;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(categoryId);
        dest.writeValue(thumb);
        dest.writeValue(name);
        // The primitive is boxed to a Boolean here, so createFromParcel must cast this slot back
        // to Boolean, not String.
        dest.writeValue(shortDescription);
        dest.writeValue(href);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HomeCategory> CREATOR = new Creator<HomeCategory>() {


        // Rebuilds an instance through the no-arg constructor and reads the fields straight into
        // it, in the exact order writeToParcel wrote them.
        public HomeCategory createFromParcel(Parcel in) {
            HomeCategory instance = new HomeCategory();
            instance.categoryId = (String) in.readValue(String.class.getClassLoader());
            instance.thumb = (String) in.readValue(String.class.getClassLoader());
            instance.name = (String) in.readValue(String.class.getClassLoader());
            // Unboxes the Boolean written by writeToParcel; that value came from a primitive, so
            // on a parcel this class wrote it is never null and the unboxing cannot fail.
            instance.shortDescription = (Boolean) in.readValue(boolean.class.getClassLoader());
            instance.href = (String) in.readValue(String.class.getClassLoader());
            return instance;
        }

        public HomeCategory[] newArray(int size) {
            return (new HomeCategory[size]);
        }

    };
}
