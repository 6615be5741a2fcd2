/*
 * A RecyclerView adapter that shows one row per order, with its id, bill-to name, date added and
 * status. Rows are inflated from order_item, and each holder looks up its text views lazily, once.
 * The adapter also tells the presenter when the order list is empty.
 */
package com.dordario.shop.ui.orders

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordario.shop.R
import com.dordario.shop.businesslogic.orders.model.Order
import kotlinx.android.synthetic.main.order_item.view.*

class OrdersAdapter(private val context: Context, private val orders: List<Order>,private val presenter: OrdersContract.Presenter)
    : RecyclerView.Adapter<OrdersAdapter.OrderHolder>() {


    class OrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lazy lookup caches its view on the first bind, so rebinding a recycled holder skips
         * the search.
         */
        val orderId by lazy {itemView.tvOrderId}
        val billTo by lazy { itemView.tvOrdersBillTo }
        val invoiceDate by lazy { itemView.tvOrdersInvoiceDate }
        val status by lazy { itemView.tvOrdersStatus }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_item, parent, false)
        return OrderHolder(view)
    }

    override fun getItemCount(): Int {
        // RecyclerView calls getItemCount during layout, often more than once, so
        // updateCheckoutButton can run several times for one empty list.
        if(orders.size==0){
            presenter.updateCheckoutButton()

        }
        
        return orders.size
    }

    override fun onBindViewHolder(holder: OrderHolder, position: Int) {
        // An orderId of 42 is shown as "Order 42".
        holder.orderId.text="Order "+orders[position].orderId
        holder.billTo.text = orders[position].name
        holder.invoiceDate.text = orders[position].dateAdded
        holder.status.text = orders[position].status
    }

}
