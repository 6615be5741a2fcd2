/*
 * A subcategory row of a category page, shown as a tile with its icon or image. Being a
 * SubCategoryItem lets it share the category list with headers, separators and products.
 * writeToParcel and CREATOR keep the fields in the same order.
 */
package com.dordario.shop.businesslogic.category.subcategories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the four fields from their keys. Sharing the SubCategoryItem type with Product means
 * a mixed list holds both, and code reading the list has to check which concrete type each item
 * is.
 */
public class SubCategory implements SubCategoryItem, Parcelable {

  @SerializedName("category_id")
  @Expose
  private String categoryId;
  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("image")
  @Expose
  private String image;
  /**
   * Both icon_image and image are kept side by side. Nothing here chooses between them or replaces
   * a missing one.
   */
  @SerializedName("icon_image")
  @Expose
  private String iconImage;

  /**
   * The id comes back as text, the same string the server sent, with no conversion.
   */
  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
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

  public String getIconImage() {
    return iconImage;
  }

  public void setIconImage(String iconImage) {
    this.iconImage = iconImage;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // There are four slots in the order id, name, image, icon. Each writeValue writes a type tag,
    // so null fields survive the trip.
    dest.writeValue(categoryId);
    dest.writeValue(name);
    dest.writeValue(image);
    dest.writeValue(iconImage);
  }

  public static final Parcelable.Creator<SubCategory> CREATOR =
      new Parcelable.Creator<SubCategory>() {

        @Override
        public SubCategory createFromParcel(Parcel source) {
          // Reads follow the write order exactly. Inserting a field on one side only would put,
          // for example, the name into categoryId.
          SubCategory instance = new SubCategory();
          instance.categoryId = ((String) source.readValue(String.class.getClassLoader()));
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.image = ((String) source.readValue(String.class.getClassLoader()));
          instance.iconImage = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public SubCategory[] newArray(int size) {
          // Only allocates; the elements stay null.
          return new SubCategory[size];
        }

      };
}
