package com.dordario.shop.businesslogic.orders

// the order id is sent as order_id when given; a null one is left out of the body
data class OrderRequest(val token:String, val order_id:String? = null)
