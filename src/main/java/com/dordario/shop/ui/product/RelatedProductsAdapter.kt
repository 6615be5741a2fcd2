/*
 * Shows a list of related products as cards in a RecyclerView, which can be laid out as a vertical
 * list or a horizontal strip. onCreateViewHolder inflates each card and sizes it for that
 * orientation, and onBindViewHolder fills it from the product at that position. Cart and wish-list
 * toggle changes are passed back to the caller through the two callbacks. Share and card taps are
 * handled here, by starting the chooser or the product detail screen from the given activity.
 */
package com.dordario.shop.ui.product

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.dordario.shop.R
import com.dordario.shop.businesslogic.product.model.ProductDetail
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.home_product_item.view.*

class RelatedProductsAdapter(
    private val activity: Activity,
    private val products: List<ProductDetail>,
    private val verticalOrientation: Boolean,
    val onCartClicked: (addToCart: Boolean, product: ProductDetail) -> Unit,
    val onWishListClicked: (addToWishList: Boolean, product: ProductDetail) -> Unit

) : RecyclerView.Adapter<RelatedProductsAdapter.ProductsHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_product_item, parent, false)
        // A vertical list stretches each card to the parent's width, while a horizontal strip lets
        // each card keep its content width.
        if(verticalOrientation) view.card_container.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        else view.card_container.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return ProductsHolder(view)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: ProductsHolder, position: Int) {
        Picasso.with(activity).load(products.get(position).image).placeholder(R.drawable.product_image_small).into(holder.ivProduct)
        // The strike-through flag is OR-ed into the existing flags on every bind, so setting it
        // again on a reused holder changes nothing. The view only shows when the product is on
        // sale.
        holder.tvDiscountPrice.paintFlags = holder.tvDiscountPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvProductTitle.text = products.get(position).name
        holder.tvProductPrice.text = products.get(position).price

        // The special field holds the text "false" (matched in any case, so "FALSE" counts) when
        // there is no sale. INVISIBLE keeps the struck-through price's space in the layout, while
        // GONE removes the sale badge entirely.
        if (products[position].special.equals("false", true)) {
            holder.tvDiscountPrice.visibility = View.INVISIBLE
            holder.sale.visibility = View.GONE
        } else {
            // On sale: the regular price is shown struck through and the special price takes its place
            holder.tvDiscountPrice.visibility = View.VISIBLE
            holder.sale.visibility = View.VISIBLE
            holder.tvDiscountPrice.text = products.get(position).price
            holder.tvProductPrice.text = products.get(position).special
        }

        try {
            // Hide the price when its amount part is zero
            val priceParts = products.get(position).price.split(" ")
            // Only the first space-separated token is compared, so "0.00 EGP" hides the price
            // while "0.0" or a currency-first string does not.
            holder.tvProductPrice.visibility = if (priceParts[0].equals("0.00")) View.GONE else View.VISIBLE
        } catch (e: Exception) {
        }
        // Listeners are replaced on every bind, and the toggles start unchecked for the bound
        // product, with the old listeners taken off first so that nothing is sent for the
        // previous one.
        holder.addToCart.setOnCheckedChangeListener(null)
        holder.addToWishList.setOnCheckedChangeListener(null)
        holder.addToCart.isChecked = false
        holder.addToWishList.isChecked = false
        // The listener reads products[position] using the position captured at bind time. Checking
        // the toggle reports true and unchecking reports false, so the caller gets both
        // directions.
        holder.addToCart.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    onCartClicked(true, products[position])
                } else {
                    onCartClicked(false, products[position])
                }
            }
        })
        holder.addToWishList.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    onWishListClicked(true, products[position])
                } else {
                    onWishListClicked(false, products[position])
                }
            }
        })
        // The shared text is a product URL whose product_id query value is the bound product's
        // productId. It is sent as a text/plain ACTION_SEND wrapped in a chooser titled with the
        // send_to string.
        holder.share?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, "https://shop.example" + "/index.php?route=product/product&product_id=${products[position].productId}")
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent, activity.getString(R.string.send_to))
                activity.startActivity(shareIntent)
            }
        })
        // Tapping anywhere else on the card opens the detail screen for this product's id.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ProductDetailView.start(activity, products[position].productId)
            }
        })
    }

    // Each view is looked up with findViewById only the first time it is accessed. After that the
    // lazy delegate keeps the reference, so later binds of a reused holder skip the lookup.
    class ProductsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDiscountPrice: TextView by lazy { itemView.findViewById<TextView>(R.id.tvProductListItemDiscountPrice) }
        val ivProduct: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivProduct) }
        val tvProductTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.tvProductTitle) }
        val tvProductPrice: TextView by lazy { itemView.findViewById<TextView>(R.id.tvProductPrice) }
        val addToCart: ToggleButton by lazy { itemView.findViewById<ToggleButton>(R.id.lbAddToCart) }
        val addToWishList: ToggleButton by lazy { itemView.findViewById<ToggleButton>(R.id.lbAddToWishList) }
        val sale: FrameLayout by lazy { itemView.findViewById<FrameLayout>(R.id.saleContent) }
        /**
         * The view is looked up as an ImageButton but exposed as an ImageView, which works because
         * ImageButton extends ImageView.
         */
        val share: ImageView by lazy { itemView.findViewById<ImageButton>(R.id.imb_share) }

    }

}
