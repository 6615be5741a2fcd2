/*
 * Shows cart products in a RecyclerView and sends each row's actions to the cart presenter. Every
 * bound row fills its views from the product at its position. The remove button tells the
 * presenter, then drops the product from the adapter's own list and redraws all rows. The quantity
 * buttons only pass a new value to the presenter and leave the list as it is.
 */
package com.dordario.shop.ui.cart

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.dordario.shop.R
import com.dordario.shop.businesslogic.cart.model.CartProduct
import com.squareup.picasso.Picasso

class CartAdapter(private val activity: Activity, private var products: ArrayList<CartProduct>, private val presenter: CartContract.Presenter): RecyclerView.Adapter<CartAdapter.CartItemsHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cart_item, parent, false)
        return CartItemsHolder(view)
    }

    override fun getItemCount(): Int {
        // RecyclerView may ask for the count many times, so updateCheckoutButton runs on every
        // query while the list is empty, not just once.
        if(products.size==0){
          presenter.updateCheckoutButton()
        }
        return products.size
    }

    override fun onBindViewHolder(holder: CartItemsHolder, position: Int) {
        Picasso.with(activity).load(products[position].image).placeholder(R.drawable.product_image_small).into(holder.image)
        holder.description.text = products[position].name
        holder.discount.setText(products[position].price)
        holder.price.text = products[position].total
        Log.e("fromcart",  "total is : "+products[position].total+ " price is "+products[position].price)
        holder.quantity.text = products[position].quantity.toString()
        holder.remove.setOnClickListener {
            // The presenter receives the product before it leaves the local list.
            // notifyDataSetChanged then rebinds every row, so the positions captured by the click
            // listeners match the shorter list again.
            presenter.onProductRemove(products[position])
            products.remove(products[position])
            notifyDataSetChanged()
        }

        // the presenter's quantity update is used for both directions
        holder.increaseQty.setOnClickListener(){
            // The new quantity comes from the text shown in the row, not from the product. A shown
            // "3" sends "4" here, and the decrease button below sends "2". A shown "1" makes
            // decrease send "0".
            val q = Integer.parseInt(holder.quantity.text.toString())+1
            presenter.onProductQuantityDecrease(products[position], q.toString())
        }

        holder.decreaseQty.setOnClickListener(){
            val q = Integer.parseInt(holder.quantity.text.toString())-1
            presenter.onProductQuantityDecrease(products[position], q.toString())
        }
    }

    fun onProductRemoved() {

    }

    class CartItemsHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Each view is looked up with findViewById the first time it is accessed, and then kept
         * for the life of this holder.
         */
        val image by lazy { itemView.findViewById<ImageView>(R.id.ivCartItemImage) }
        val description by lazy { itemView.findViewById<TextView>(R.id.tvCartItemDesc) }
        val discount  by lazy { itemView.findViewById<TextView>(R.id.tvCartItemDiscount)}
        val price by lazy { itemView.findViewById<TextView>(R.id.tvCartItemPrice) }
        val quantity by lazy { itemView.findViewById<TextView>(R.id.tvQuantity) }
        val increaseQty  by lazy { itemView.findViewById<ImageButton>(R.id.ibCartItemQuantityIncrease) }
        val decreaseQty  by lazy { itemView.findViewById<ImageButton>(R.id.ibCartItemQuantityDecrease) }
        val remove by lazy { itemView.findViewById<ImageButton>(R.id.ibRemoveFromCart) }
    }
}
