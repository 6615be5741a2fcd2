/*
 * One choice of a ProductOption. price is "0" or "false" when the choice does not change the
 * product price, otherwise an amount with its currency that price_prefix ("+" or "-") adds or
 * subtracts. writeToParcel and CREATOR keep the fields in the same order.
 */
package com.dordario.shop.businesslogic.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the five keys. The no-argument constructor below leaves every field null until the
 * setters run, so a placeholder built that way parcels five nulls.
 */
public class OptionValue implements Parcelable {

  /**
   * Two separate ids are carried; neither is derived from the other here.
   */
  @SerializedName("product_option_value_id")
  @Expose
  private String productOptionValueId;
  @SerializedName("option_value_id")
  @Expose
  private String optionValueId;
  @SerializedName("name")
  @Expose
  private String name;
  /**
   * Text only; nothing here turns it into a number. The "0" and "false" checks and any sum with
   * pricePrefix are up to the caller.
   */
  @SerializedName("price")
  @Expose
  private String price;
  /**
   * Read together with price. For example, "-" with "2.00" lowers the product price by 2.00, while
   * "+" raises it.
   */
  @SerializedName("price_prefix")
  @Expose
  private String pricePrefix;

  /**
   * ProductDetailView builds the placeholder choice of each option with this constructor.
   */
  public OptionValue() {
  }

  public String getProductOptionValueId() {
    return productOptionValueId;
  }

  public void setProductOptionValueId(String productOptionValueId) {
    this.productOptionValueId = productOptionValueId;
  }

  public String getOptionValueId() {
    return optionValueId;
  }

  public void setOptionValueId(String optionValueId) {
    this.optionValueId = optionValueId;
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

  public String getPricePrefix() {
    return pricePrefix;
  }

  public void setPricePrefix(String pricePrefix) {
    this.pricePrefix = pricePrefix;
  }

  /**
   * Returns 0 because none of the five fields is a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // There are five slots in declaration order, each tagged by writeValue so nulls survive.
    dest.writeValue(productOptionValueId);
    dest.writeValue(optionValueId);
    dest.writeValue(name);
    dest.writeValue(price);
    dest.writeValue(pricePrefix);
  }

  public static final Parcelable.Creator<OptionValue> CREATOR =
      new Parcelable.Creator<OptionValue>() {

        @Override
        public OptionValue createFromParcel(Parcel source) {
          // Reads follow the write order from productOptionValueId to pricePrefix. Reordering
          // either side would swap ids or put the prefix into price.
          OptionValue instance = new OptionValue();
          instance.productOptionValueId = ((String) source.readValue(String.class.getClassLoader()));
          instance.optionValueId = ((String) source.readValue(String.class.getClassLoader()));
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.price = ((String) source.readValue(String.class.getClassLoader()));
          instance.pricePrefix = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public OptionValue[] newArray(int size) {
          // Only allocates; the elements stay null.
          return new OptionValue[size];
        }

      };
}
