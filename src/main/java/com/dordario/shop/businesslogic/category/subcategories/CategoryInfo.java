/*
 * A category page's header: name (may hold HTML entities), header image and the subcategories
 * under "sub_categories". writeToParcel writes name, image, then the list; CREATOR reads them in
 * the same order, the list into the new instance's empty one.
 */
package com.dordario.shop.businesslogic.category.subcategories;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills name, image and the nested list in one pass. The nested SubCategory elements go
 * through their own CREATOR when this object is unparcelled.
 */
public class CategoryInfo implements Parcelable {

  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("image")
  @Expose
  private String image;
  /**
   * The initializer matters twice: a reply without the key keeps an empty list, and CREATOR's
   * readList needs an existing list to append into.
   */
  @SerializedName("sub_categories")
  @Expose
  private List<SubCategory> subCategories = new ArrayList<>();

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

  public List<SubCategory> getSubCategories() {
    return subCategories;
  }

  public void setSubCategories(List<SubCategory> subCategories) {
    this.subCategories = subCategories;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Name and image take the first two slots via null-tolerant writeValue; the list comes last.
    dest.writeValue(name);
    dest.writeValue(image);
    dest.writeList(subCategories);
  }

  public static final Parcelable.Creator<CategoryInfo> CREATOR =
      new Parcelable.Creator<CategoryInfo>() {

        @Override
        public CategoryInfo createFromParcel(Parcel source) {
          CategoryInfo instance = new CategoryInfo();
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.image = ((String) source.readValue(String.class.getClassLoader()));
          // readList appends to the list already present, so this depends on the field initializer
          // having run in new CategoryInfo().
          source.readList(instance.subCategories, SubCategory.class.getClassLoader());
          return instance;
        }

        @Override
        public CategoryInfo[] newArray(int size) {
          // Only allocates; the elements stay null.
          return new CategoryInfo[size];
        }

      };
}
