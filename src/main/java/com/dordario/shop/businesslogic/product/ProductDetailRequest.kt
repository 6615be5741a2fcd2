/*
 * Product detail request body, holding the user token and product id.
 */
package com.dordario.shop.businesslogic.product

class ProductDetailRequest(val token: String, val product_id: String) {
}
