/*
 * Body for the quantity update call, where the quantity travels as a String.
 */
package com.dordario.shop.businesslogic.cart

data class UpdateQuantityCartRequest(val token: String, val key: String, val quantity: String)
