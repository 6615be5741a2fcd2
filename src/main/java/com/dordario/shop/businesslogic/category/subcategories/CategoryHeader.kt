/*
 * A subcategory list item that carries only an image string.
 */
package com.dordario.shop.businesslogic.category.subcategories

class CategoryHeader(val image: String) : SubCategoryItem
