/*
 * Backs the orders screen's model by posting the stored user token to the order list and order
 * info routes, using a fresh OrdersApi proxy on each call.
 */
package com.dordario.shop.businesslogic.orders

import com.dordario.shop.businesslogic.orders.model.OrdersResponse
import com.dordario.shop.ui.orders.OrdersContract
import com.dordario.shop.util.ApiUtils
import com.dordario.shop.util.LocalSettings

import io.reactivex.Single

import org.json.JSONObject

class OrdersManger:OrdersContract.Model {
    override fun getOrdersList(): Single<OrdersResponse> {
        return ApiUtils.retrofit.create(OrdersApi::class.java).getOrders(OrderRequest(token = LocalSettings.getUserToken()!!)
        )
    }

    override fun getOrderInfo(): Single<JSONObject> {
        // Only the token is passed, so order_id keeps its null default.
        return ApiUtils.retrofit.create(OrdersApi::class.java).getOrderInfo(OrderRequest(token = LocalSettings.getUserToken()!!)
        )
    }
}
