/*
 * One entry of the cart totals: a title such as "Total" and its text, an amount with its
 * currency. writeToParcel and CREATOR keep title before text.
 */
package com.dordario.shop.businesslogic.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the two keys onto the fields. Being Parcelable lets each total travel element by
 * element inside CartProductsResponse's writeList and readList.
 */
public class CartTotal implements Parcelable {

  @SerializedName("title")
  @Expose
  private String title;
  @SerializedName("text")
  @Expose
  private String text;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // writeValue accepts null, so a total whose text is missing round-trips as null instead of
    // failing.
    dest.writeValue(title);
    dest.writeValue(text);
  }

  public static final Parcelable.Creator<CartTotal> CREATOR =
      new Parcelable.Creator<CartTotal>() {

        @Override
        public CartTotal createFromParcel(Parcel source) {
          // Two slots are read in write order; swapping these lines would put the amount into
          // title.
          CartTotal instance = new CartTotal();
          instance.title = ((String) source.readValue(String.class.getClassLoader()));
          instance.text = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public CartTotal[] newArray(int size) {
          return new CartTotal[size];
        }

      };
}
