/*
 * Reply of the cart products route: the cart lines under "products" and the totals under
 * "totals". writeToParcel writes the two lists in that order and CREATOR reads them back into the
 * new instance's empty lists in the same order.
 */
package com.dordario.shop.businesslogic.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CartProductsResponse implements Parcelable {

  /**
   * An ArrayList, because the presenter hands it to setCartProduct(ArrayList).
   */
  @SerializedName("products")
  @Expose
  private ArrayList<CartProduct> cartProducts = new ArrayList<>();
  @SerializedName("totals")
  @Expose
  private List<CartTotal> cartTotals = new ArrayList<>();

  public ArrayList<CartProduct> getCartProducts() {
    return cartProducts;
  }

  public void setCartProducts(ArrayList<CartProduct> cartProducts) {
    this.cartProducts = cartProducts;
  }

  public List<CartTotal> getCartTotals() {
    return cartTotals;
  }

  public void setCartTotals(List<CartTotal> cartTotals) {
    this.cartTotals = cartTotals;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(cartProducts);
    dest.writeList(cartTotals);
  }

  public static final Parcelable.Creator<CartProductsResponse> CREATOR =
      new Parcelable.Creator<CartProductsResponse>() {

        @Override
        public CartProductsResponse createFromParcel(Parcel source) {
          CartProductsResponse instance = new CartProductsResponse();
          source.readList(instance.cartProducts, CartProduct.class.getClassLoader());
          source.readList(instance.cartTotals, CartTotal.class.getClassLoader());
          return instance;
        }

        @Override
        public CartProductsResponse[] newArray(int size) {
          return new CartProductsResponse[size];
        }

      };
}
