/*
 * Reply of the categories page route: the main categories under "categories". writeToParcel
 * writes the list with one writeList call and CREATOR reads it back into the new instance's empty
 * list.
 */
package com.dordario.shop.businesslogic.category.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoriesScreenResponse implements Parcelable {

  @SerializedName("categories")
  @Expose
  private List<MainCategory> categories = new ArrayList<>();

  public List<MainCategory> getCategories() {
    return categories;
  }

  public void setCategories(List<MainCategory> categories) {
    this.categories = categories;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(categories);
  }

  public static final Parcelable.Creator<CategoriesScreenResponse> CREATOR =
      new Parcelable.Creator<CategoriesScreenResponse>() {

        @Override
        public CategoriesScreenResponse createFromParcel(Parcel source) {
          CategoriesScreenResponse instance = new CategoriesScreenResponse();
          source.readList(instance.categories, MainCategory.class.getClassLoader());
          return instance;
        }

        @Override
        public CategoriesScreenResponse[] newArray(int size) {
          return new CategoriesScreenResponse[size];
        }

      };
}
