/*
 * Wraps the single product detail found under the JSON key "Product" so Gson can map a product
 * response, and lets the result be passed in a Parcel. writeToParcel stores the product with
 * writeValue and CREATOR reads it back with readValue. Because writeValue tags the value with its
 * type, a null product comes back as null rather than failing.
 */
package com.dordario.shop.businesslogic.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductDetailResponse implements Parcelable {

  @SerializedName("Product")
  @Expose
  private ProductDetail ProductDetail;

  /**
   * @return The ProductDetail
   */
  public ProductDetail getProductDetail() {
    return ProductDetail;
  }

  /**
   * @param ProductDetail The ProductDetail
   */
  public void setProductDetail(ProductDetail ProductDetail) {
    this.ProductDetail = ProductDetail;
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

    // writeValue puts a type tag before the data, and readValue in createFromParcel relies on that
    // tag; the two calls must stay paired and in the same position.
    dest.writeValue(ProductDetail);
  }

  public static final Parcelable.Creator<ProductDetailResponse> CREATOR =
      new Parcelable.Creator<ProductDetailResponse>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         */
        @Override
        public ProductDetailResponse createFromParcel(Parcel source) {

          ProductDetailResponse instance = new ProductDetailResponse();
          // ProductDetail's class loader lets readValue find the class while unparceling; the cast
          // throws ClassCastException if another type was written at this position.
          instance.ProductDetail =
              ((ProductDetail) source.readValue(ProductDetail.class.getClassLoader()));
          return instance;

        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         */
        @Override
        public ProductDetailResponse[] newArray(int size) {
          return new ProductDetailResponse[size];
        }

      };
}
