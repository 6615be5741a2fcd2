package com.dordario.shop.util

object Const {

    /**
     * These strings are storage and bundle keys; renaming one orphans data already saved under the
     * old key.
     */
    val USER_KEY = "user"
    val USER_LOGIN_STATUS = "user_status"
    val TOKEN = "token"

    // Product
    val productId = "productId"
           // category
    val categoryId = "categoryId"
    val subCategoryTitle = "subCategory"

           // category screen
    val mainCategoriesScreen = "mainCategoriesScreen"
              // featured categories
    val featuredCategories = "featuredCategories"
              // special categories
    val specialCategories = "specialCategories"
    // home screen state
    val homeState = "homeState"
    // cart screen state
    val cartState = "cartState"
    // product detail screen state
    val productDetailSatae = "productDetailState"

    // Categories screen
    val mainCategories = "mainCategories"
    /**
     * Key value differs from the constant name, so search by the string when tracing stored data.
     */
    val categoryInfoAndProducts = "categoryInfo"
    // Contact us
    val contactUs = "contactUs"

    // My Profile
    val phoneDisplay="phonefielddisplay"
    /**
     * Read and written through LocalSettings, which falls back to "0" when no value is stored.
     */
    val phoneRequired="phonefieldrequired"

    }
