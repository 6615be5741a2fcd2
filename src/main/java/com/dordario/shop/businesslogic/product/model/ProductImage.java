/*
 * Carries one product image address, which Gson maps from the JSON key "url", and makes it
 * passable through a Parcel. writeToParcel stores the single string with writeValue, and CREATOR
 * reads it back with readValue into a new instance. Because the value is type-tagged, a null url
 * round-trips as null.
 */
package com.dordario.shop.businesslogic.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductImage implements Parcelable {

  @SerializedName("url")
  @Expose
  private String url;

  /**
   * @return The url
   */
  public String getUrl() {
    return url;
  }

  /**
   * @param url The url
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Describe the kinds of special objects contained in this Parcelable's
   * marshaled representation
   *
   * @return a bitmask indicating the set of special object types marshalled
   * by the Parcelable.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {

    // writeValue is used rather than writeString, so the read side must use readValue, as
    // createFromParcel does.
    dest.writeValue(url);
  }

  public static final Parcelable.Creator<ProductImage> CREATOR =
      new Parcelable.Creator<ProductImage>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         */
        @Override
        public ProductImage createFromParcel(Parcel source) {

          ProductImage instance = new ProductImage();
          // For a string the class loader plays no part in the read; the cast assumes the value
          // here was written as a String or null.
          instance.url = ((String) source.readValue(String.class.getClassLoader()));
          return instance;

        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         */
        @Override
        public ProductImage[] newArray(int size) {
          return new ProductImage[size];
        }

      };
}
