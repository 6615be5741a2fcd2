/*
 * Passes a caller-built ProductDetailRequest to ProductsApi unchanged, so unlike the other
 * managers it reads no stored token itself.
 */
package com.dordario.shop.businesslogic.product

import com.dordario.shop.businesslogic.product.model.ProductDetailResponse
import com.dordario.shop.util.ApiUtils

import io.reactivex.Single

class ProductsManager {
    fun getProductDetail(body: ProductDetailRequest): Single<ProductDetailResponse> {
        return ApiUtils.retrofit.create(ProductsApi::class.java).productDetail(body)
    }

}
