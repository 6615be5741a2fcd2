package com.dordario.shop.ui.main.home

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordario.shop.R
import com.dordario.shop.businesslogic.home.model.HomeProduct
import com.dordario.shop.ui.product.ProductDetailView
import com.dordario.shop.ui.product.RelatedProductsAdapter.ProductsHolder
import com.dordario.shop.util.Html
import com.squareup.picasso.Picasso

/**
 * Product cards of a home section (hot deals in one row, featured products in a grid), on the same
 * card and holder as the related products of the product page. The toggles report their checked
 * state and the product; a tap on the card opens the product page.
 */
class ProductsAdapter(
        private val activity: Activity,
        private val verticalOrientation: Boolean,
        val onCartClicked: (addToCart: Boolean, product: HomeProduct) -> Unit,
        val onWishListClicked: (addToWishList: Boolean, product: HomeProduct) -> Unit
) : RecyclerView.Adapter<ProductsHolder>() {
    private var products: List<HomeProduct> = emptyList()

    /**
     * Replaces the whole list by reference and redraws every card.
     */
    fun setItems(items: List<HomeProduct>) {
        products = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_product_item, parent, false)
        // Grid cards fill their column; cards in a horizontal row size to their content.
        view.findViewById<View>(R.id.card_container).layoutParams.width =
                if (verticalOrientation) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        return ProductsHolder(view)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductsHolder, position: Int) {
        val product = products[position]

        // Picasso throws on an empty path; null shows the placeholder.
        Picasso.with(activity).load(product.thumb?.takeIf { it.isNotBlank() })
                .placeholder(R.drawable.product_image_small).into(holder.ivProduct)
        holder.tvDiscountPrice.paintFlags = holder.tvDiscountPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvProductTitle.text = Html.fromHtml(product.name ?: "")
        holder.tvProductPrice.text = product.price

        // special is "false" when there is no special price; otherwise the regular price is shown
        // struck through and the special price takes its place.
        if (product.special == null || product.special.equals("false", true)) {
            holder.tvDiscountPrice.visibility = View.INVISIBLE
            holder.sale.visibility = View.GONE
        } else {
            holder.tvDiscountPrice.visibility = View.VISIBLE
            holder.sale.visibility = View.VISIBLE
            holder.tvDiscountPrice.text = product.price
            holder.tvProductPrice.text = product.special
        }
        // A zero amount ("0.00 USD") hides the price; set both ways since holders are recycled.
        holder.tvProductPrice.visibility =
                if (product.price?.substringBefore(" ") == "0.00") View.GONE else View.VISIBLE

        // A recycled card starts unchecked for its new product, without telling the old one.
        holder.addToCart.setOnCheckedChangeListener(null)
        holder.addToWishList.setOnCheckedChangeListener(null)
        holder.addToCart.isChecked = false
        holder.addToWishList.isChecked = false
        holder.addToCart.setOnCheckedChangeListener { _, isChecked -> onCartClicked(isChecked, product) }
        holder.addToWishList.setOnCheckedChangeListener { _, isChecked -> onWishListClicked(isChecked, product) }
        holder.share.setOnClickListener {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, "https://shop.example/index.php?route=product/product&product_id=${product.productId}")
                type = "text/plain"
            }
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.send_to)))
        }
        holder.itemView.setOnClickListener { ProductDetailView.start(activity, product.productId) }
    }
}
