/*
 * Declares the Retrofit endpoints for category data. Each one is a JSON POST to an index.php route
 * that takes a request object as its body and returns an RxJava Single of the typed response.
 */
package com.dordario.shop.businesslogic.category

import com.dordario.shop.businesslogic.category.model.CategoriesScreenResponse
import com.dordario.shop.businesslogic.category.subcategories.CategoryInfoResponse
import com.dordario.shop.businesslogic.category.subcategories.CategoryProductsResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CategoryApi {

    /**
     * The route sits in the query string, so the three endpoints differ only by route value and
     * body type.
     */
    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/mobile/CategoriesPage")
    fun getMainCategoriesScreen(@Body body: CategoryRequest): Single<CategoriesScreenResponse>

    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/category/GetCategoryInfo")
    fun getCategoryInfo(@Body body: CategoryInfoRequest): Single<CategoryInfoResponse>

    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/category/GetCategoryProducts")
    fun categoryProducts(@Body body: CategoryProductsRequest): Single<CategoryProductsResponse>
}
