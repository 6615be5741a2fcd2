/*
 * A wish-list product. The wish-list route sends product_id, thumb, name, price and special under
 * the same keys as a home product card, so this reuses HomeProduct's fields and accessors.
 * It parcels only those five fields: writeToParcel replaces HomeProduct's nineteen-value layout,
 * and this class's own CREATOR (hiding HomeProduct's) reads the five back into a WishListProduct.
 */
package com.dordario.shop.businesslogic.wishlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordario.shop.businesslogic.home.model.HomeProduct;

public class WishListProduct extends HomeProduct {

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(getProductId());
    dest.writeValue(getThumb());
    dest.writeValue(getName());
    dest.writeValue(getPrice());
    dest.writeValue(getSpecial());
  }

  public static final Parcelable.Creator<WishListProduct> CREATOR =
      new Parcelable.Creator<WishListProduct>() {

        @Override
        public WishListProduct createFromParcel(Parcel source) {
          WishListProduct instance = new WishListProduct();
          instance.setProductId((String) source.readValue(String.class.getClassLoader()));
          instance.setThumb((String) source.readValue(String.class.getClassLoader()));
          instance.setName((String) source.readValue(String.class.getClassLoader()));
          instance.setPrice((String) source.readValue(String.class.getClassLoader()));
          instance.setSpecial((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public WishListProduct[] newArray(int size) {
          return new WishListProduct[size];
        }

      };
}
