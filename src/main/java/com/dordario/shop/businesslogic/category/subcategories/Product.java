/*
 * A product card of a category page or search result. special is "false" when there is no
 * special price, otherwise the special price text. Being a SubCategoryItem lets it share the
 * category list with headers, separators and subcategories. writeToParcel and CREATOR keep the
 * fields in the same order.
 */
package com.dordario.shop.businesslogic.category.subcategories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements SubCategoryItem, Parcelable {

  @SerializedName("product_id")
  @Expose
  private String productId;
  @SerializedName("image")
  @Expose
  private String image;
  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("price")
  @Expose
  private String price;
  @SerializedName("special")
  @Expose
  private String special;

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getSpecial() {
    return special;
  }

  public void setSpecial(String special) {
    this.special = special;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(productId);
    dest.writeValue(image);
    dest.writeValue(name);
    dest.writeValue(price);
    dest.writeValue(special);
  }

  public static final Parcelable.Creator<Product> CREATOR =
      new Parcelable.Creator<Product>() {

        @Override
        public Product createFromParcel(Parcel source) {
          Product instance = new Product();
          instance.productId = ((String) source.readValue(String.class.getClassLoader()));
          instance.image = ((String) source.readValue(String.class.getClassLoader()));
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.price = ((String) source.readValue(String.class.getClassLoader()));
          instance.special = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public Product[] newArray(int size) {
          return new Product[size];
        }

      };
}
