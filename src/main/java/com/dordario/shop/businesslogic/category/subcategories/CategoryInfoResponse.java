/*
 * Reply of the category info route: the category under "CategoryInfo", null when the server sent
 * none. writeToParcel stores it with writeValue, so a null category round-trips as null.
 */
package com.dordario.shop.businesslogic.category.subcategories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryInfoResponse implements Parcelable {

  @SerializedName("CategoryInfo")
  @Expose
  private CategoryInfo categoryInfo;

  public CategoryInfo getCategoryInfo() {
    return categoryInfo;
  }

  public void setCategoryInfo(CategoryInfo categoryInfo) {
    this.categoryInfo = categoryInfo;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(categoryInfo);
  }

  public static final Parcelable.Creator<CategoryInfoResponse> CREATOR =
      new Parcelable.Creator<CategoryInfoResponse>() {

        @Override
        public CategoryInfoResponse createFromParcel(Parcel source) {
          CategoryInfoResponse instance = new CategoryInfoResponse();
          instance.categoryInfo =
              ((CategoryInfo) source.readValue(CategoryInfo.class.getClassLoader()));
          return instance;
        }

        @Override
        public CategoryInfoResponse[] newArray(int size) {
          return new CategoryInfoResponse[size];
        }

      };
}
