package com.dordario.shop.businesslogic.orders

import com.dordario.shop.businesslogic.orders.model.OrdersResponse

import io.reactivex.Single

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Both routes take the same OrderRequest body: the token, and an order id where one is given.
 */
interface OrdersApi {
    @POST("index.php?route=api/order/getList")
    @Headers(
            "Content-Type: application/json"
    )
    fun getOrders(@Body body: OrderRequest):Single<OrdersResponse>


    @POST("index.php?route=api/order/getInfo")
    @Headers(
            "Content-Type: application/json"
    )
    /**
     * The info call carries no order id, so its reply depends only on the token.
     */
    fun getOrderInfo(@Body body: OrderRequest):Single<JSONObject>

}
