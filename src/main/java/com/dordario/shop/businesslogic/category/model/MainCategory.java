/*
 * One category of the categories page: id, image, name (may hold HTML entities) and a
 * description. writeToParcel and CREATOR keep the fields in the same order.
 */
package com.dordario.shop.businesslogic.category.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds one per element of the categories array. When CategoriesScreenResponse unparcels,
 * readList rebuilds each element through the CREATOR below using this class's loader.
 */
public class MainCategory implements Parcelable {

  /**
   * The id is held as text and is never converted to a number here.
   */
  @SerializedName("category_id")
  @Expose
  private String categoryId;
  @SerializedName("image")
  @Expose
  private String image;
  /**
   * Stored exactly as the server sent it, entities included; nothing in this class decodes them.
   */
  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("description")
  @Expose
  private String description;

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // There are four slots in the order id, image, name, description. A null in any of them is
    // written as a tagged null and read back as null.
    dest.writeValue(categoryId);
    dest.writeValue(image);
    dest.writeValue(name);
    dest.writeValue(description);
  }

  public static final Parcelable.Creator<MainCategory> CREATOR =
      new Parcelable.Creator<MainCategory>() {

        @Override
        public MainCategory createFromParcel(Parcel source) {
          // Reads must mirror the writes one for one. Each cast to String fails if a slot written
          // as another type comes up here.
          MainCategory instance = new MainCategory();
          instance.categoryId = ((String) source.readValue(String.class.getClassLoader()));
          instance.image = ((String) source.readValue(String.class.getClassLoader()));
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.description = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public MainCategory[] newArray(int size) {
          // Only allocates a typed array of the given size; the elements stay null.
          return new MainCategory[size];
        }

      };
}
