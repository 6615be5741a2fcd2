/*
 * Pairs the user token with the product entries sent to the cart add route.
 */
package com.dordario.shop.businesslogic.cart

data class AddToCartRequest(val token: String, val product:List<AddToCartProduct>)
