/*
 * Groups the model, presenter and view roles for the orders screen. The model supplies orders and
 * order info as RxJava Singles. The presenter receives the empty-list signal from the adapter. The
 * view renders the order list and the state of the button.
 */
package com.dordario.shop.ui.orders

import com.dordario.shop.MvpArcheticture
import com.dordario.shop.businesslogic.orders.model.Order
import com.dordario.shop.businesslogic.orders.model.OrdersResponse
import io.reactivex.Single
import org.json.JSONObject

interface OrdersContract {


    interface Model : MvpArcheticture.BaseModel {
        fun getOrdersList(): Single<OrdersResponse>
        fun getOrderInfo(): Single<JSONObject>
    }

    interface Presenter : MvpArcheticture.BasePresenter<View> {
        /**
         * OrdersAdapter calls this when it has no orders to show.
         */
        fun updateCheckoutButton()

    }

    interface View : MvpArcheticture.BaseView {

        fun updateCheckouttButton()
        fun setOrdersList(orders: List<Order>)
        fun setOrdersInfo()

    }

}
