/*
 * Binds wish-list products to list rows: each row shows a Picasso-loaded thumbnail, the
 * HTML-decoded name and a price, plus a struck-through old price and a sale badge when the product
 * has a special price. The product list is passed in and changed in place, so removals are visible
 * to whoever holds the same list. Removing a row first asks the presenter to remove the item, then
 * drops it locally and redraws the whole list without waiting for a result. Tapping a row opens
 * the product's detail screen.
 */
package com.dordario.shop.ui.main.wishlist

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.dordario.shop.R
import com.dordario.shop.businesslogic.wishlist.model.WishListProduct
import com.dordario.shop.ui.product.ProductDetailView
import com.dordario.shop.util.Html
import com.squareup.picasso.Picasso

class WishListAdapter(private val activity: Activity, private val products: ArrayList<WishListProduct>, private val presenter: WishListContract.Presenter) : RecyclerView.Adapter<WishListAdapter.WishListItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishListItemHolder {
        val vh = WishListItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.wishlist_item, parent, false))

        return vh
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: WishListItemHolder, position: Int) {
        val mPicasso = Picasso.with(activity)

        mPicasso.load(products.get(position).thumb)
                .placeholder(R.drawable.product_image_small)
                .into(holder.ivProduct)

        // The strike-through flag is OR'd into the existing flags, so setting it again on every
        // rebind changes nothing.
        holder.discount.setPaintFlags(holder.discount.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        holder.discount.text = products.get(position).price
        holder.tvProductTitle.text = Html.fromHtml(products.get(position).name)
        holder.tvProductPrice.text = products.get(position).price

        // special is a string, and "false" in any letter case means no special price. With special
        // "false", the struck price is hidden but keeps its space and the sale badge is removed.
        // With special "8.00", the struck text shows the regular price and the main price shows
        // "8.00".
        if (products.get(position).special.equals("false", ignoreCase = true)) {
            holder.discount.visibility = View.INVISIBLE
            holder.sale.visibility = View.GONE
        } else {
            holder.discount.visibility = View.VISIBLE
            holder.sale.visibility = View.VISIBLE
            holder.discount.text = products.get(position).price
            holder.tvProductPrice?.text = products.get(position).special
        }
        if (products.get(position).special == "false") {
            holder.sale.visibility = View.GONE
        }

        holder.remove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The row's position now, not at binding: none while a removal waits for the list
                // to be redrawn.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                // The presenter gets the same product object before it leaves the local list, so
                // the removal request still refers to the item.
                presenter.requestWishItemRemoval(products.get(position))
                // remove(element) drops the first element equal to that product.
                products.remove(products.get(position))
                // A full refresh rebinds every row, so the positions read in later clicks match
                // the shortened list.
                notifyDataSetChanged()
            }
        })


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                // The position is read at click time, so after earlier removals this still opens
                // the product now shown in the row.
                ProductDetailView.start(activity, products.get(position).productId)
            }
        })
    }


    /**
     * Each view is looked up on first use and then cached for the holder's lifetime, across
     * rebinds to other products.
     */
    class WishListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val discount by lazy { itemView.findViewById<TextView>(R.id.tvWishListProductListItemDiscountPrice) }
        val ivProduct by lazy { itemView.findViewById<ImageView>(R.id.ivWishListProduct) }
        val tvProductTitle by lazy { itemView.findViewById<TextView>(R.id.tvWishListProductTitle) }
        val tvProductPrice by lazy { itemView.findViewById<TextView>(R.id.tvWishListProductPrice) }
        val sale by lazy { itemView.findViewById<FrameLayout>(R.id.saleWishListContent) }
        val remove by lazy { itemView.findViewById<ImageButton>(R.id.ibRemoveWishItem) }
    }

}
