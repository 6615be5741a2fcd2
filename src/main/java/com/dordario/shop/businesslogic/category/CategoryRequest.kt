/*
 * Request body that holds only the user token, for the categories screen call.
 */
package com.dordario.shop.businesslogic.category

data class CategoryRequest(
    val token: String
)
