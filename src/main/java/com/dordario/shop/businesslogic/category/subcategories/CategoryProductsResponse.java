/*
 * Reply of the category products route: one page of products under "products". writeToParcel
 * writes the list with one writeList call and CREATOR reads it back into the new instance's empty
 * list.
 */
package com.dordario.shop.businesslogic.category.subcategories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductsResponse implements Parcelable {

  @SerializedName("products")
  @Expose
  private List<Product> products = new ArrayList<>();

  public List<Product> getProducts() {
    return products;
  }

  public void setProducts(List<Product> products) {
    this.products = products;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(products);
  }

  public static final Parcelable.Creator<CategoryProductsResponse> CREATOR =
      new Parcelable.Creator<CategoryProductsResponse>() {

        @Override
        public CategoryProductsResponse createFromParcel(Parcel source) {
          CategoryProductsResponse instance = new CategoryProductsResponse();
          source.readList(instance.products, Product.class.getClassLoader());
          return instance;
        }

        @Override
        public CategoryProductsResponse[] newArray(int size) {
          return new CategoryProductsResponse[size];
        }

      };
}
