/*
 * Reply of the customer login, register and edit routes. A null customer means the server did not
 * accept the request; callers check it before storing the customer.
 */
package com.dordario.shop.businesslogic.authentication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

  @SerializedName("customer")
  @Expose
  private Customer customer;

  public Customer getCustomer() {
    return customer;
  }

  public void setCustomer(Customer customer) {
    this.customer = customer;
  }
}
