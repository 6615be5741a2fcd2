/*
 * Wishlist add and remove body, holding the user token and target product id.
 */
package com.dordario.shop.businesslogic.wishlist

data class WishListRequest(val token:String, val product_id:String)
