/*
 * Models one product card from the home feed as Gson maps it from JSON, with price, special offer,
 * rating, review and stock data, and moves it between Android components as a Parcelable.
 * writeToParcel pushes all nineteen fields as tagged values, and CREATOR.createFromParcel pulls
 * them back in the same sequence into a fresh instance. Adding, removing or reordering a field
 * therefore means editing both lists together. Price, quantity and the dates are kept as strings
 * exactly as received; only rating, reviewsCount and saving are ints.
 */
package com.dordario.shop.businesslogic.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeProduct implements Parcelable {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as the JSON string, so any currency symbols or formatting from the server pass through
     * untouched, and nothing here parses it.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("special")
    @Expose
    private String special;
    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds: null, a String, a Double, a
     * Boolean, a List or a Map. Each of these is a type Parcel.writeValue accepts, and
     * createFromParcel reads it back with no cast narrower than Object.
     */
    @SerializedName("special_enddate")
    @Expose
    private Object specialEnddate;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("model_url")
    @Expose
    private String modelUrl;
    /**
     * An int, as are reviewsCount and saving, so a missing JSON key leaves 0, which cannot be told
     * apart from a real value of 0.
     */
    @SerializedName("rating")
    @Expose
    private int rating;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("reviews")
    @Expose
    private String reviews;
    @SerializedName("reviews_count")
    @Expose
    private int reviewsCount;
    @SerializedName("href")
    @Expose
    private String href;
    @SerializedName("thumb_swap")
    @Expose
    private String thumbSwap;
    @SerializedName("saving")
    @Expose
    private int saving;
    /**
     * A string, not a number, as the JSON supplies it; callers that need arithmetic must parse it
     * themselves.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("stock_status")
    @Expose
    private String stockStatus;
   @SerializedName("date_available")
    @Expose
    private String dateAvailable;


    /**
     * @return The productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param productId The product_id
     */
    public void setProductId(String productId) {
        this.productId = productId;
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
     * @return The price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param price The price
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return The special
     */
    public String getSpecial() {
        return special;
    }

    /**
     * @param special The special
     */
    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * @return The specialEnddate
     */
    public Object getSpecialEnddate() {
        return specialEnddate;
    }

    /**
     * @param specialEnddate The special_enddate
     */
    public void setSpecialEnddate(Object specialEnddate) {
        this.specialEnddate = specialEnddate;
    }

    /**
     * @return The model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model The model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return The modelUrl
     */
    public String getModelUrl() {
        return modelUrl;
    }

    /**
     * @param modelUrl The model_url
     */
    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    /**
     * @return The rating
     */
    public int getRating() {
        return rating;
    }

    /**
     * @param rating The rating
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * @return The shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * @param shortDescription The short_description
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The reviews
     */
    public String getReviews() {
        return reviews;
    }

    /**
     * @param reviews The reviews
     */
    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    /**
     * @return The reviewsCount
     */
    public int getReviewsCount() {
        return reviewsCount;
    }

    /**
     * @param reviewsCount The reviews_count
     */
    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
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

    public String getThumbSwap() {
        return thumbSwap;
    }

    public void setThumbSwap(String thumbSwap) {
        this.thumbSwap = thumbSwap;
    }

    public int getSaving() {
        return saving;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getDateAvailable() {
        return dateAvailable;
    }

    public void setDateAvailable(String dateAvailable) {
        this.dateAvailable = dateAvailable;
    }

    /**
     * The order here is the wire format: nineteen writeValue calls, each writing a type tag before
     * the value. The three ints (rating, reviewsCount, saving) are boxed to Integer, which is why
     * the reader casts those slots to Integer.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(productId);
        dest.writeValue(thumb);
        dest.writeValue(name);
        dest.writeValue(price);
        dest.writeValue(special);
        dest.writeValue(specialEnddate);
        dest.writeValue(model);
        dest.writeValue(modelUrl);
        dest.writeValue(rating);
        dest.writeValue(shortDescription);
        dest.writeValue(description);
        dest.writeValue(reviews);
        dest.writeValue(reviewsCount);
        dest.writeValue(href);
        dest.writeValue(thumbSwap);
        dest.writeValue(saving);
        dest.writeValue(quantity);
        dest.writeValue(stockStatus);
        dest.writeValue(dateAvailable);
    }

    /**
     * Returns 0 because none of the values written are file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this public static CREATOR field by reflection to rebuild a HomeProduct,
     * including when a HomeSection reads its products list.
     */
    public static final Parcelable.Creator<HomeProduct> CREATOR = new Creator<HomeProduct>() {


        // Starts from the no-arg constructor, so every field begins at its default, then
        // overwrites each one in write order; a slot read out of order would land in the wrong
        // field or fail its cast.
        public HomeProduct createFromParcel(Parcel in) {
            HomeProduct instance = new HomeProduct();
            instance.productId = (String) in.readValue(String.class.getClassLoader());
            instance.thumb = (String) in.readValue(String.class.getClassLoader());
            instance.name = (String) in.readValue(String.class.getClassLoader());
            instance.price = (String) in.readValue(String.class.getClassLoader());
            instance.special = (String) in.readValue(String.class.getClassLoader());
            // Reads back whatever writeValue tagged, such as a String, Double, Boolean, List, Map
            // or null, with no cast narrower than Object.
            instance.specialEnddate = (Object) in.readValue(Object.class.getClassLoader());
            instance.model = (String) in.readValue(String.class.getClassLoader());
            instance.modelUrl = (String) in.readValue(String.class.getClassLoader());
            // Unboxing cannot hit null here because writeToParcel boxed a primitive int into this
            // slot; the same holds for reviewsCount and saving below.
            instance.rating = (Integer) in.readValue(int.class.getClassLoader());
            instance.shortDescription = (String) in.readValue(String.class.getClassLoader());
            instance.description = (String) in.readValue(String.class.getClassLoader());
            instance.reviews = (String) in.readValue(String.class.getClassLoader());
            instance.reviewsCount = (Integer) in.readValue(int.class.getClassLoader());
            instance.href = (String) in.readValue(String.class.getClassLoader());
            instance.thumbSwap = (String) in.readValue(String.class.getClassLoader());
            instance.saving = (Integer) in.readValue(int.class.getClassLoader());
            // The last three fields are read with the same String pattern and must stay in the
            // order quantity, stockStatus, dateAvailable to match writeToParcel.
            instance.quantity=(String) in.readValue(String.class.getClassLoader());
            instance.stockStatus=(String) in.readValue(String.class.getClassLoader());
            instance.dateAvailable=(String) in.readValue(String.class.getClassLoader());

            return instance;
        }

        // Lets the framework allocate a typed array of the given size, every slot null, for parcel
        // reads that need HomeProduct[].
        public HomeProduct[] newArray(int size) {
            return (new HomeProduct[size]);
        }

    };
}
