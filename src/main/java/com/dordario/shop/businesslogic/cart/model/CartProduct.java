/*
 * One cart line. key identifies the line for the remove and update-quantity routes; price is the
 * unit price and total the line total, both as display text. quantity is a whole number as text.
 * writeToParcel and CREATOR keep the fields in the same order.
 */
package com.dordario.shop.businesslogic.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these private fields by reflection from the JSON keys named in each SerializedName,
 * so renaming a Java field leaves the wire format alone but changing an annotation breaks parsing.
 */
public class CartProduct implements Parcelable {

  /**
   * The line's handle. The parcel writes it first and reads it first.
   */
  @SerializedName("key")
  @Expose
  private String key;
  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("image")
  @Expose
  private String image;
  @SerializedName("price")
  @Expose
  private String price;
  @SerializedName("total")
  @Expose
  private String total;
  /**
   * Kept as text, so "2" rather than 2; any arithmetic or comparison on it needs parsing first.
   */
  @SerializedName("quantity")
  @Expose
  private String quantity;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getTotal() {
    return total;
  }

  public void setTotal(String total) {
    this.total = total;
  }

  public String getQuantity() {
    return quantity;
  }

  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type and accepts null, so a line with no image still
    // parcels and readValue gives null back in that slot.
    dest.writeValue(key);
    dest.writeValue(name);
    dest.writeValue(image);
    dest.writeValue(price);
    dest.writeValue(total);
    dest.writeValue(quantity);
  }

  public static final Parcelable.Creator<CartProduct> CREATOR =
      new Parcelable.Creator<CartProduct>() {

        @Override
        public CartProduct createFromParcel(Parcel source) {
          // There are six slots, read strictly in write order from key to quantity. A field added
          // to only one side shifts every later read, so for example name would land in key.
          CartProduct instance = new CartProduct();
          instance.key = ((String) source.readValue(String.class.getClassLoader()));
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.image = ((String) source.readValue(String.class.getClassLoader()));
          instance.price = ((String) source.readValue(String.class.getClassLoader()));
          instance.total = ((String) source.readValue(String.class.getClassLoader()));
          instance.quantity = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public CartProduct[] newArray(int size) {
          // The platform calls newArray when it unparcels a typed array of cart lines; it only
          // allocates, and the slots stay null.
          return new CartProduct[size];
        }

      };
}
