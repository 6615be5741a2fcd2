/*
 * Models one section of the home feed, a loosely typed block whose JSON can carry any mix of a
 * title, image collection slides, category tiles, products and up to three banner images, each
 * banner with a link, link type and link id. Gson fills the fields it finds and leaves the rest
 * null or empty, so which fields are set depends on the JSON for that section, not on this class.
 * As a Parcelable, writeToParcel writes seventeen values, three of them nested lists, and
 * CREATOR.createFromParcel reads them back in the same order into a fresh instance.
 */
package com.dordario.shop.businesslogic.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeSection  implements Parcelable{

    @SerializedName("SectionCodeName")
    @Expose
    private String SectionCodeName;
    /**
     * The three lists start empty, so a section whose JSON lacks a key hands back an empty list,
     * and createFromParcel appends into these same instances with readList.
     */
    @SerializedName("Collections")
    @Expose
    private List<Collection> Collections = new ArrayList<Collection>();
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("categories")
    @Expose
    private List<HomeCategory> categories = new ArrayList<HomeCategory>();
    @SerializedName("products")
    @Expose
    private List<HomeProduct> homeProducts = new ArrayList<HomeProduct>();
    /**
     * Banner fields come in three slots, the unnamed one, first and second, each with an image and
     * a link here and a link type and link id further down. They are separate fields, not a list,
     * so a fourth slot would need new fields in both parcel methods.
     */
    @SerializedName("bannerimage")
    @Expose
    private String bannerimage;
    @SerializedName("imagelink")
    @Expose
    private String imagelink;
    @SerializedName("firstbannerimage")
    @Expose
    private String firstbannerimage;
    @SerializedName("firstimagelink")
    @Expose
    private String firstimagelink;
    @SerializedName("secondbannerimage")
    @Expose
    private String secondbannerimage;
    @SerializedName("secondimagelink")
    @Expose
    private String secondimagelink;

    /**
     * These are declared after the images, and each slot is parcelled with its id ahead of its
     * type; only the write order and the read order have to agree, not this layout.
     */
    @SerializedName("imagelinkType")
    @Expose
    private String imagelinkType;
    @SerializedName("firstimagelinkType")
    @Expose
    private String firstimagelinkType;
    @SerializedName("secondimagelinkType")
    @Expose
    private String secondimagelinkType;

    @SerializedName("imagelinkId")
    @Expose
    private String imagelinkId;
    @SerializedName("firstimagelinkId")
    @Expose
    private String firstimagelinkId;
    @SerializedName("secondimagelinkId")
    @Expose
    private String secondimagelinkId;


    public String getImagelinkType() {
        return imagelinkType;
    }

    public void setImagelinkType(String imagelinkType) {
        this.imagelinkType = imagelinkType;
    }

    public String getFirstimagelinkType() {
        return firstimagelinkType;
    }

    public void setFirstimagelinkType(String firstimagelinkType) {
        this.firstimagelinkType = firstimagelinkType;
    }

    public String getSecondimagelinkType() {
        return secondimagelinkType;
    }

    public void setSecondimagelinkType(String secondimagelinkType) {
        this.secondimagelinkType = secondimagelinkType;
    }

    public String getImagelinkId() {
        return imagelinkId;
    }

    public void setImagelinkId(String imagelinkId) {
        this.imagelinkId = imagelinkId;
    }

    public String getFirstimagelinkId() {
        return firstimagelinkId;
    }

    public void setFirstimagelinkId(String firstimagelinkId) {
        this.firstimagelinkId = firstimagelinkId;
    }

    public String getSecondimagelinkId() {
        return secondimagelinkId;
    }

    public void setSecondimagelinkId(String secondimagelinkId) {
        this.secondimagelinkId = secondimagelinkId;
    }
    /**
     * @return The SectionCodeName
     */
    public String getSectionCodeName() {
        return SectionCodeName;
    }

    /**
     * @param sectionCodeName The SectionCodeName
     */
    public void setSectionCodeName(String sectionCodeName) {
        this.SectionCodeName = sectionCodeName;
    }

    /**
     * @return The Collections
     */
    public List<Collection> getCollections() {
        // Returns the list object itself, so edits by a caller change this section and whatever is
        // parcelled from it later; the same applies to getCategories and getHomeProducts.
        return Collections;
    }

    /**
     * @param collections The Collections
     */
    public void setCollections(List<Collection> collections) {
        Collections = collections;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The categories
     */
    public List<HomeCategory> getCategories() {
        return categories;
    }

    /**
     * @param categories The categories
     */
    public void setCategories(List<HomeCategory> categories) {
        this.categories = categories;
    }

    /**
     * @return The products
     */
    public List<HomeProduct> getHomeProducts() {
        return homeProducts;
    }

    /**
     * @param homeProducts The products
     */
    public void setHomeProducts(List<HomeProduct> homeProducts) {
        this.homeProducts = homeProducts;
    }

    /**
     * @return The bannerimage
     */
    public String getBannerimage() {
        return bannerimage;
    }

    /**
     * @param bannerimage The bannerimage
     */
    public void setBannerimage(String bannerimage) {
        this.bannerimage = bannerimage;
    }

    /**
     * @return The imagelink
     */
    public String getImagelink() {
        return imagelink;

    }


    /**
     * @param imagelink The imagelink
     */
    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }




    /**
     * @return The firstbannerimage
     */
    public String getFirstbannerimage() {
        return firstbannerimage;
    }

    /**
     * @param firstbannerimage The firstbannerimage
     */
    public void setFirstbannerimage(String firstbannerimage) {
        this.firstbannerimage = firstbannerimage;
    }

    /**
     * @return The firstimagelink
     */
    public String getFirstimagelink() {
        return firstimagelink;
    }

    /**
     * @param firstimagelink The firstimagelink
     */
    public void setFirstimagelink(String firstimagelink) {
        this.firstimagelink = firstimagelink;
    }

    /**
     * @return The secondbannerimage
     */
    public String getSecondbannerimage() {
        return secondbannerimage;
    }

    /**
     * @param secondbannerimage The secondbannerimage
     */
    public void setSecondbannerimage(String secondbannerimage) {
        this.secondbannerimage = secondbannerimage;
    }

    /**
     * @return The secondimagelink
     */
    public String getSecondimagelink() {
        return secondimagelink;
    }

    /**
     * @param secondimagelink The secondimagelink
     */
    public void setSecondimagelink(String secondimagelink) {
        this.secondimagelink = secondimagelink;
    }

    /**
     * Nested lists go through writeList, which writes each element with writeValue; for
     * Collection, HomeCategory and HomeProduct that means the element's class name followed by its
     * own writeToParcel output.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(SectionCodeName);
        dest.writeList(Collections);
        dest.writeValue(title);
        dest.writeList(categories);
        dest.writeList(homeProducts);
        dest.writeValue(bannerimage);
        dest.writeValue(imagelink);
        dest.writeValue(firstbannerimage);
        dest.writeValue(firstimagelink);
        dest.writeValue(secondbannerimage);
         dest.writeValue(secondimagelink);
        dest.writeValue(imagelinkId);
        dest.writeValue(imagelinkType);
        dest.writeValue(firstimagelinkId);
        dest.writeValue(firstimagelinkType);
        dest.writeValue(secondimagelinkId);
         dest.writeValue(secondimagelinkType);

    }

    /**
     * Returns 0: nothing written here, nested items included, is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HomeSection> CREATOR = new Creator<HomeSection>() {


        // Reads back the seventeen values in write order into a fresh instance; each readList
        // needs the element class's loader so Parcel can find that class's CREATOR.
        public HomeSection createFromParcel(Parcel in) {
            HomeSection instance = new HomeSection();
            instance.SectionCodeName = ((String) in.readValue((String.class.getClassLoader())));
            // readList adds to the existing list rather than replacing it, so this relies on the
            // fresh instance's empty initial list; the items keep their parcelled order.
            in.readList(instance.Collections, (Collection.class.getClassLoader()));
            instance.title = ((String) in.readValue((String.class.getClassLoader())));
            in.readList(instance.categories, (HomeCategory.class.getClassLoader()));
            // Products come back through HomeProduct.CREATOR, so any change to HomeProduct's
            // parcel layout is picked up here without edits.
            in.readList(instance.homeProducts, (HomeProduct.class.getClassLoader()));
            instance.bannerimage = ((String) in.readValue((String.class.getClassLoader())));
            instance.imagelink = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstbannerimage = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstimagelink = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondbannerimage = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondimagelink = ((String) in.readValue((String.class.getClassLoader())));
            // Id then type for each slot, mirroring writeToParcel; swapping any two of these
            // String reads would not fail a cast but would put the values in the wrong fields.
            instance.imagelinkId = ((String) in.readValue((String.class.getClassLoader())));
            instance.imagelinkType = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstimagelinkId = ((String) in.readValue((String.class.getClassLoader())));
            instance.firstimagelinkType = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondimagelinkId = ((String) in.readValue((String.class.getClassLoader())));
            instance.secondimagelinkType = ((String) in.readValue((String.class.getClassLoader())));


            return instance;
        }

        // Supplies typed arrays for parcel reads that need HomeSection[], with all slots left
        // null.
        public HomeSection[] newArray(int size) {
            return (new HomeSection[size]);
        }

    };
}
