/*
 * Implements the category models for two screens by building request bodies from the stored user
 * token and passing them to CategoryApi. Each call creates its own CategoryApi proxy from the
 * shared Retrofit instance, and the returned Single sends its request only when subscribed.
 */
package com.dordario.shop.businesslogic.category

import com.dordario.shop.businesslogic.category.model.CategoriesScreenResponse
import com.dordario.shop.businesslogic.category.subcategories.CategoryInfoResponse
import com.dordario.shop.businesslogic.category.subcategories.CategoryProductsResponse
import com.dordario.shop.ui.category.CategoryContract
import com.dordario.shop.ui.main.categories.CategoriesContract
import com.dordario.shop.util.ApiUtils
import com.dordario.shop.util.LocalSettings

import io.reactivex.Single

class CategoryManger : CategoriesContract.Model, CategoryContract.Model {

    override fun getCategories(): Single<CategoriesScreenResponse> {
        val api = ApiUtils.retrofit.create(CategoryApi::class.java)
        // The !! throws a NullPointerException here, before any request is built, when no token is
        // stored; the other two methods do the same.
        val token = LocalSettings.getUserToken()!!
        return api.getMainCategoriesScreen(CategoryRequest(token))
    }

    override fun getCategoryInfo(categoryId: String): Single<CategoryInfoResponse> {
        val api = ApiUtils.retrofit.create(CategoryApi::class.java)
        val token = LocalSettings.getUserToken()!!
        return api.getCategoryInfo(CategoryInfoRequest(token, categoryId))
    }

    override fun getCategoryProducts(
        categoryId: String,
        filter: String?,
        start: Int
    ): Single<CategoryProductsResponse> {
        val api = ApiUtils.retrofit.create(CategoryApi::class.java)
        val token = LocalSettings.getUserToken()!!
        // A null filter is sent as an empty string, and the limit is always 15 whatever start the
        // caller passes.
        return api.categoryProducts(CategoryProductsRequest(token, categoryId, filter?:"", start, 15))
    }

}
