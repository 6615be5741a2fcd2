/*
 * Request body for the category info call: the user token and category_id.
 */
package com.dordario.shop.businesslogic.category

data class CategoryInfoRequest (
    val token: String,
    val category_id: String
)
