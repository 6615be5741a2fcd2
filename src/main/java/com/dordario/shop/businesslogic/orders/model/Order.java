/*
 * One order of the customer's order list: id, bill-to name, date added and status, all as text.
 * writeToParcel and CREATOR keep the fields in the same order.
 */
package com.dordario.shop.businesslogic.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One instance per element of the orders array, filled by Gson from the four keys. The Parcelable
 * side lets the list be handed between screens element by element.
 */
public class Order implements Parcelable {

  /**
   * The id is text, not a number, so "10" sorts before "9" if compared as strings.
   */
  @SerializedName("order_id")
  @Expose
  private String orderId;
  @SerializedName("name")
  @Expose
  private String name;
  /**
   * This is the server's date text and nothing here parses it. Any formatting or ordering by date
   * works on the raw string.
   */
  @SerializedName("date_added")
  @Expose
  private String dateAdded;
  /**
   * The status is a display string as sent, not a code mapped to constants here.
   */
  @SerializedName("status")
  @Expose
  private String status;

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDateAdded() {
    return dateAdded;
  }

  public void setDateAdded(String dateAdded) {
    this.dateAdded = dateAdded;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // There are four slots in the order id, name, date, status. writeValue accepts null in any of
    // them.
    dest.writeValue(orderId);
    dest.writeValue(name);
    dest.writeValue(dateAdded);
    dest.writeValue(status);
  }

  public static final Parcelable.Creator<Order> CREATOR =
      new Parcelable.Creator<Order>() {

        @Override
        public Order createFromParcel(Parcel source) {
          // Reads mirror the writes one for one. A mismatch would shift every later field into the
          // wrong slot.
          Order instance = new Order();
          instance.orderId = ((String) source.readValue(String.class.getClassLoader()));
          instance.name = ((String) source.readValue(String.class.getClassLoader()));
          instance.dateAdded = ((String) source.readValue(String.class.getClassLoader()));
          instance.status = ((String) source.readValue(String.class.getClassLoader()));
          return instance;
        }

        @Override
        public Order[] newArray(int size) {
          // Only allocates; the elements stay null.
          return new Order[size];
        }

      };
}
