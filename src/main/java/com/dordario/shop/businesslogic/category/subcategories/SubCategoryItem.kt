/*
 * Marker type with no members, shared by the subcategory list items.
 */
package com.dordario.shop.businesslogic.category.subcategories

interface SubCategoryItem
