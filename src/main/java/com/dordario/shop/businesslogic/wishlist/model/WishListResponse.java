/*
 * Carries the wish-list products returned under the JSON key "products" and lets the whole list
 * travel in a Parcel. writeToParcel writes the list in a single writeList call. CREATOR uses
 * readList to fill the field's initial empty ArrayList, so the write and the read must keep the
 * same one-list layout. The getter returns the field itself, so changes a caller makes are seen by
 * this object.
 */
package com.dordario.shop.businesslogic.wishlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WishListResponse implements Parcelable {

  @SerializedName("products")
  @Expose
  private ArrayList<WishListProduct> wishListProducts = new ArrayList<>();

  /**
   * @return The wishListProducts
   */
  public ArrayList<WishListProduct> getWishListProducts() {
    return wishListProducts;
  }

  /**
   * @param wishListProducts The products
   */
  public void setWishListProducts(ArrayList<WishListProduct> wishListProducts) {
    this.wishListProducts = wishListProducts;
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

    dest.writeList(wishListProducts);
  }

  public static final Parcelable.Creator<WishListResponse> CREATOR =
      new Parcelable.Creator<WishListResponse>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         */
        @Override
        public WishListResponse createFromParcel(Parcel source) {

          WishListResponse instance = new WishListResponse();

          // readList appends the parcelled elements to the empty list the new instance already
          // holds; WishListProduct's class loader lets them be recreated.
          source.readList(instance.wishListProducts, WishListProduct.class.getClassLoader());
          return instance;

        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         */
        @Override
        public WishListResponse[] newArray(int size) {
          return new WishListResponse[size];
        }

      };
}
