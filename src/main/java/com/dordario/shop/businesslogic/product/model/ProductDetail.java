/*
 * A product page as the product info route sends it under "Product": the product's own fields,
 * its images, options, reviews and related products (which have this same shape). special is
 * "false" when there is no special price. price has a setter because the product page puts the
 * option-adjusted price there before adding to the cart. writeToParcel writes the six strings,
 * then the four lists; CREATOR reads them in the same order, the lists into the new instance's
 * empty ones.
 */
package com.dordario.shop.businesslogic.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills six strings and four lists in one pass. Nested ProductImage, ProductOption,
 * ProductReview and related ProductDetail elements are rebuilt through their own CREATORs when
 * this object is unparcelled.
 */
public class ProductDetail implements Parcelable {

  @SerializedName("product_id")
  @Expose
  private String productId;
  @SerializedName("name")
  @Expose
  private String name;
  /**
   * Starts as the server's price text.
   */
  @SerializedName("price")
  @Expose
  private String price;
  /**
   * This is compared as text against "false"; nothing here parses it as a number.
   */
  @SerializedName("special")
  @Expose
  private String special;
  @SerializedName("description")
  @Expose
  private String description;
  @SerializedName("image")
  @Expose
  private String image;
  /**
   * Every list starts as an empty ArrayList. That way a reply without the key gives an empty list
   * rather than null, and CREATOR's readList calls have a list to append into.
   */
  @SerializedName("images")
  @Expose
  private List<ProductImage> productImages = new ArrayList<>();
  @SerializedName("options")
  @Expose
  private List<ProductOption> productOptions = new ArrayList<>();
  @SerializedName("reviews")
  @Expose
  private List<ProductReview> productReviews = new ArrayList<>();
  /**
   * Each related product has this same type, so its own four lists parse and parcel recursively
   * through this class.
   */
  @SerializedName("related_products")
  @Expose
  private List<ProductDetail> relatedProduct = new ArrayList<>();

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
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

  /**
   * Overwrites the stored price in place. After an adjusted price is set, this instance no longer
   * holds the server's value, and any later parcel or read carries the adjusted one.
   */
  public void setPrice(String price) {
    this.price = price;
  }

  public String getSpecial() {
    return special;
  }

  public void setSpecial(String special) {
    this.special = special;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public List<ProductImage> getProductImages() {
    return productImages;
  }

  public void setProductImages(List<ProductImage> productImages) {
    this.productImages = productImages;
  }

  public List<ProductOption> getProductOptions() {
    return productOptions;
  }

  public void setProductOptions(List<ProductOption> productOptions) {
    this.productOptions = productOptions;
  }

  public List<ProductReview> getProductReviews() {
    return productReviews;
  }

  public void setProductReviews(List<ProductReview> productReviews) {
    this.productReviews = productReviews;
  }

  public List<ProductDetail> getRelatedProduct() {
    return relatedProduct;
  }

  /**
   * Replaces the list reference. Passing null here would leave writeList writing a null list and
   * the CREATOR reading nothing into a fresh empty one.
   */
  public void setRelatedProduct(List<ProductDetail> relatedProduct) {
    this.relatedProduct = relatedProduct;
  }

  /**
   * Returns 0 because no field is a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The six strings come first, each tagged by writeValue so a null such as a missing
    // description round-trips as null.
    dest.writeValue(productId);
    dest.writeValue(name);
    dest.writeValue(price);
    dest.writeValue(special);
    dest.writeValue(description);
    dest.writeValue(image);
    // writeList writes the size, then each element with writeValue. Parcelable elements carry
    // their class name, so readList can find the matching CREATOR through the given loader.
    dest.writeList(productImages);
    dest.writeList(productOptions);
    dest.writeList(productReviews);
    dest.writeList(relatedProduct);
  }

  public static final Parcelable.Creator<ProductDetail> CREATOR =
      new Parcelable.Creator<ProductDetail>() {

        @Override
        public ProductDetail createFromParcel(Parcel source) {
          // Reads follow the write order: six strings, then images, options, reviews and related
          // products. Any reordering shifts every later slot and the String casts or list element
          // types then fail.
          ProductDetail instance = new ProductDetail();
          instance.productId = ((String) source.readValue(String.class.getClassLoader()));
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.price = ((String) source.readValue(String.class.getClassLoader()));
          instance.special = ((String) source.readValue(String.class.getClassLoader()));
          instance.description = ((String) source.readValue(String.class.getClassLoader()));
          instance.image = ((String) source.readValue(String.class.getClassLoader()));
          source.readList(instance.productImages, ProductImage.class.getClassLoader());
          source.readList(instance.productOptions, ProductOption.class.getClassLoader());
          source.readList(instance.productReviews, ProductReview.class.getClassLoader());
          // Related products come back through this same CREATOR, one nesting level per related
          // list.
          source.readList(instance.relatedProduct, ProductDetail.class.getClassLoader());
          return instance;
        }

        @Override
        public ProductDetail[] newArray(int size) {
          // Only allocates a typed array; the elements stay null.
          return new ProductDetail[size];
        }

      };
}
