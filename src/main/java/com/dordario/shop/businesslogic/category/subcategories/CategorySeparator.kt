/*
 * A subcategory list item with no data, identified only by its type.
 */
package com.dordario.shop.businesslogic.category.subcategories

class CategorySeparator : SubCategoryItem
