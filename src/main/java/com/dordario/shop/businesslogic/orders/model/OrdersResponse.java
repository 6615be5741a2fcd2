/*
 * Holds the list of orders that Gson maps from the "orders" key of a JSON response, and lets that
 * list travel between Android components inside a Parcel. writeToParcel writes the whole list in
 * one writeList call. CREATOR rebuilds an instance by reading that list back into the field's
 * initial ArrayList, so the write and the read must keep the same single-list layout. The getter
 * returns the field itself, so a caller that changes the list changes this response.
 */
package com.dordario.shop.businesslogic.orders.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrdersResponse implements Parcelable {

  @SerializedName("orders")
  @Expose
  private List<Order> orders = new ArrayList<>();


  /**
   * @return The orders
   */
  public List<Order> getOrders() {
    return orders;
  }

  /**
   * @param orders The orders
   */
  public void setOrders(List<Order> orders) {
    this.orders = orders;
  }


  public static final Parcelable.Creator<OrdersResponse> CREATOR =
      new Parcelable.Creator<OrdersResponse>() {

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         */
        @Override
        public OrdersResponse createFromParcel(Parcel source) {
          OrdersResponse instance = new OrdersResponse();
          // readList appends the parcelled elements to the empty list made by the constructor,
          // using Order's class loader to recreate them; nothing else is read, matching the single
          // writeList in writeToParcel.
          source.readList(instance.orders, Order.class.getClassLoader());
          return instance;

        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         */
        @Override
        public OrdersResponse[] newArray(int size) {
          return new OrdersResponse[size];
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
    // Zero means the parcel holds no file descriptors or other special objects.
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

    dest.writeList(orders);

  }
}
