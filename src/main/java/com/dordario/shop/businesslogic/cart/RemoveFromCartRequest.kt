/*
 * Body for the cart remove call, holding the user token and the entry key.
 */
package com.dordario.shop.businesslogic.cart

data class RemoveFromCartRequest(val token: String, val key: String)
