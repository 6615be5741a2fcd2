package com.dordario.shop.businesslogic.orders

// the order id is accepted but not sent
data class OrderRequest(val token:String){constructor(token: String, orderId: String):this(token)}
