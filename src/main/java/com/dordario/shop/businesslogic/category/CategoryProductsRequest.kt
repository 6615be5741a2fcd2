/*
 * Request body for paged category products: token, category, filter text, offset and limit.
 */
package com.dordario.shop.businesslogic.category

data class CategoryProductsRequest (
    val token: String,
    val category_id: String,
    val filterText: String,
    val start: Int,
    val limit: Int
)
