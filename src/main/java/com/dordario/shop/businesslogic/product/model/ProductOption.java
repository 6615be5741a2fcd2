/*
 * Models one configurable product option as the JSON API sends it: ids, a display name, a type, a
 * required flag and a list of OptionValue choices, with every scalar kept as a string. Gson fills
 * the fields by their serialized names, and the object then round-trips through a Parcel.
 * writeToParcel emits seven entries in a fixed order: five tagged values, the choice list via
 * writeList, then required. CREATOR reads them back in exactly that order. Adding or moving a
 * field therefore means changing both methods together, or every later field is read from the
 * wrong slot.
 */
package com.dordario.shop.businesslogic.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductOption implements Parcelable {

  @SerializedName("product_option_id")
  @Expose
  private String productOptionId;
  @SerializedName("product_option_value")
  @Expose
  private String productOptionValue;
  @SerializedName("option_id")
  @Expose
  private String optionId;
  @SerializedName("name")
  @Expose
  private String name = "";
  @SerializedName("type")
  @Expose
  private String type;
  @SerializedName("option_value")
  @Expose
  private List<OptionValue> optionValue = new ArrayList<>();
  @SerializedName("required")
  @Expose
  private String required;

  /**
   * @return The productOptionId
   */
  public String getProductOptionId() {
    return productOptionId;
  }

  /**
   * @param productOptionId The product_option_id
   */
  public void setProductOptionId(String productOptionId) {
    this.productOptionId = productOptionId;
  }

  /**
   * @return The productOptionValue
   */
  public String getProductOptionValue() {
    return productOptionValue;
  }

  /**
   * @param productOptionValue The product_option_value
   */
  public void setProductOptionValue(String productOptionValue) {
    this.productOptionValue = productOptionValue;
  }

  /**
   * @return The optionId
   */
  public String getOptionId() {
    return optionId;
  }

  /**
   * @param optionId The option_id
   */
  public void setOptionId(String optionId) {
    this.optionId = optionId;
  }

  /**
   * @return The name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name The name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return The type
   */
  public String getType() {
    return type;
  }

  /**
   * @param type The type
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * @return The optionValue
   */
  public List<OptionValue> getOptionValue() {
    return optionValue;
  }

  /**
   * @param optionValue The option_value
   */
  public void setOptionValue(List<OptionValue> optionValue) {
    this.optionValue = optionValue;
  }

  /**
   * @return The required
   */
  public String getRequired() {
    return required;
  }

  /**
   * @param required The required
   */
  public void setRequired(String required) {
    this.required = required;
  }

  public static final Parcelable.Creator<ProductOption> CREATOR =
      new Parcelable.Creator<ProductOption>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         */
        @Override
        public ProductOption createFromParcel(Parcel source) {

          // A fresh instance starts with the empty optionValue list that readList fills below.
          ProductOption instance = new ProductOption();
          instance.productOptionId = ((String) source.readValue(String.class.getClassLoader()));
          instance.productOptionValue = ((String) source.readValue(String.class.getClassLoader()));
          instance.optionId = ((String) source.readValue(String.class.getClassLoader()));
          // If a null name was written, this replaces the "" default with null.
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.type = ((String) source.readValue(String.class.getClassLoader()));

          // This read sits between type and required to mirror where writeList appears in
          // writeToParcel; OptionValue's class loader lets readList recreate the elements.
          source.readList(instance.optionValue, OptionValue.class.getClassLoader());
          instance.required = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         */
        @Override
        public ProductOption[] newArray(int size) {
          return new ProductOption[size];
        }

      };

  /**
   * Describe the kinds of special objects contained in this Parcelable's
   * marshaled representation
   *
   * @return a bitmask indicating the set of special object types marshalled
   * by the Parcelable.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {

    // The order of these writes defines the parcel layout that createFromParcel reads:
    // productOptionId, productOptionValue, optionId, name, type, the list, then required.
    dest.writeValue(productOptionId);
    dest.writeValue(productOptionValue);
    dest.writeValue(optionId);
    dest.writeValue(name);
    dest.writeValue(type);
    dest.writeList(optionValue);
    dest.writeValue(required);
  }
}
