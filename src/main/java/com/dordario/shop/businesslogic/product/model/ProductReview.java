/*
 * Holds one product review as sent in JSON: the reviewer's name, the message, and a numeric
 * "review_count", which Gson maps onto the fields named reviwerName, reviwerMessage and
 * reviweCount. Parceling goes through the getters and setters rather than the fields directly.
 * writeToParcel writes name, message and count as tagged values. CREATOR reads them back in the
 * same order and passes each one to its setter.
 */
package com.dordario.shop.businesslogic.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductReview implements Parcelable {

  @SerializedName("reviewer_name")
  @Expose
  private String reviwerName;

  @SerializedName("reviewer_message")
  @Expose
  private String reviwerMessage;

  @SerializedName("review_count")
  @Expose
  private float reviweCount;

  public void setReviwerName(String reviwerName) {
    this.reviwerName = reviwerName;
  }

  public String getReviwerName() {
    return reviwerName;
  }

  public void setReviwerMessage(String reviwerMessage) {
    this.reviwerMessage = reviwerMessage;
  }

  public String getReviwerMessage() {
    return reviwerMessage;
  }

  public void setReviweCount(float reviweCount) {
    this.reviweCount = reviweCount;
  }

  public float getReviweCount() {
    return reviweCount;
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

    dest.writeValue(getReviwerName());
    dest.writeValue(getReviwerMessage());
    // The float is autoboxed to a Float, so writeValue stores it with a float tag and readValue
    // later returns a Float.
    dest.writeValue(getReviweCount());
  }

  public static final Parcelable.Creator<ProductReview> CREATOR =
      new Parcelable.Creator<ProductReview>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         */
        @Override
        public ProductReview createFromParcel(Parcel source) {

          ProductReview instance = new ProductReview();
          instance.setReviwerName((String) source.readValue(String.class.getClassLoader()));
          instance.setReviwerMessage((String) source.readValue(String.class.getClassLoader()));
          // The Float is unboxed on its way into setReviweCount; writeToParcel always writes a
          // boxed primitive here, so for parcels written by this class the value read is never
          // null.
          instance.setReviweCount((Float) source.readValue(Float.class.getClassLoader()));
          return instance;
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         */
        @Override
        public ProductReview[] newArray(int size) {
          return new ProductReview[size];
        }

      };
}
