/*
 * One product entry for an add-to-cart request; its option map may be null.
 */
package com.dordario.shop.businesslogic.cart

import java.util.HashMap

data class AddToCartProduct(val product_id: String,
                            val quantity: String,
                            val option: HashMap<String,String>?)
