/*
 * Feeds a RecyclerView with a mixed list of category headers, subcategories, separators and
 * products, each drawn with its own layout and holder. getItemViewType maps each item's class to a
 * companion constant, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the holder back to the class made for that constant, so the three must stay in step. Product
 * rows pass cart and wish-list toggles to the two callbacks, open the product detail screen and
 * share a link, while subcategory rows open their category. Items are only appended, through
 * addItems and addItem, which also notify the view.
 */
package com.dordario.shop.ui.category

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import com.dordario.shop.R
import com.dordario.shop.businesslogic.category.subcategories.CategoryHeader
import com.dordario.shop.businesslogic.category.subcategories.CategorySeparator
import com.dordario.shop.businesslogic.category.subcategories.Product
import com.dordario.shop.businesslogic.category.subcategories.SubCategory
import com.dordario.shop.businesslogic.category.subcategories.SubCategoryItem
import com.dordario.shop.ui.product.ProductDetailView
import com.dordario.shop.util.GlideApp
import com.dordario.shop.util.Html

/**
 * activity serves as the Glide context and starts the category, detail and share screens. items is
 * the list read by position everywhere. Each callback gets the toggle's new checked state and the
 * product of the bound row.
 */
class CategoryProductsAdapter(
        private var activity: Activity,
        private val items: MutableList<SubCategoryItem> = mutableListOf(),
        var onCartClicked: (Boolean, Product) -> Unit,
        var onWishListClicked: (Boolean, Product) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these codes and onCreateViewHolder switches on them, so a new item
     * kind needs a code handled in both places.
     */
    companion object {
        const val categoryHeaderType = 0
        const val categoryType = 1
        const val categorySeparatorType = 2
        const val productType = 3
    }

    /**
     * The type is chosen by the item's runtime class. An item of none of the four classes falls
     * back to the adapter's default type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is CategoryHeader -> {
                categoryHeaderType
            }

            item is SubCategory -> {
                categoryType
            }

            item is CategorySeparator -> {
                categorySeparatorType
            }

            item is Product -> {
                productType
            }

            else -> super.getItemViewType(position)
        }
    }

    /**
     * Each layout is inflated with attachToRoot false, since RecyclerView adds the row itself. An
     * unknown type gets the subcategory layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            categoryHeaderType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.category_header, parent, false)
                CategoryHeaderViewHolder(view)
            }

            categoryType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_special_categories_item, parent, false)
                SpecialCategoriesHolder(view)
            }

            categorySeparatorType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.category_separator, parent, false)
                CategorySeparatorViewHolder(view)
            }

            productType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_product_item, parent, false)
                ProductsHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_special_categories_item, parent, false)
                SpecialCategoriesHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is read from the holder rather than from the parameter, which this local
        // shadows.
        val position = holder.adapterPosition
        val item = items[position]

        // Separator rows match no branch and keep their inflated layout unbound.
        if (item is CategoryHeader) {
            GlideApp.with(activity)
                    .load(item.image)
                    .fitCenter()
                    .placeholder(R.drawable.category_image_wide)
                    .into((holder as CategoryHeaderViewHolder).image)
        } else if (item is SubCategory) {
            val subCategory = item
            GlideApp.with(activity)
                    .load(subCategory.iconImage)
                    .fitCenter()
                    .placeholder(R.drawable.category_icon)
                    .into((holder as SpecialCategoriesHolder).icon)
            holder.name.text = Html.fromHtml(subCategory.name)

            // Tapping a subcategory row opens CategoryActivity for that row's categoryId.
            holder.itemView.setOnClickListener {
                CategoryActivity.start(activity, subCategory.categoryId)
            }
        } else if (item is Product) {
            val product = item

            if (product.special == "false") {
                (holder as ProductsHolder).sale.visibility = View.GONE
            }

            GlideApp.with(activity)
                    .load(product.image)
                    .placeholder(R.drawable.product_image_small)
                    .fitCenter()
                    .into((holder as ProductsHolder).ivProduct)
            // OR-ing the flag in is idempotent, so binding the same recycled holder again still
            // leaves a single strike-through.
            holder.tvDiscountPrice.paintFlags = holder.tvDiscountPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // If the title conversion throws IllegalStateException, the row shows an empty title
            // instead of failing the bind.
            try {
                holder.tvProductTitle.text = Html.fromHtml(product.name)
            } catch (e: IllegalStateException) {
                holder.tvProductTitle.text = ""
            }

            holder.tvProductPrice.text = product.price


            // special is either "false", in any letter case, or a sale price. For price "10.00"
            // and special "8.00", tvDiscountPrice shows "10.00" struck through, the main price
            // reads "8.00" and the sale badge shows. INVISIBLE, unlike GONE, keeps the discount
            // view's space, so regular rows keep the same layout.
            if (product.special.equals("false", true)) {
                holder.tvDiscountPrice.visibility = View.INVISIBLE
                holder.sale.visibility = View.GONE
            } else {
                holder.tvDiscountPrice.visibility = View.VISIBLE
                holder.sale.visibility = View.VISIBLE
                holder.tvDiscountPrice.text = product.price
                holder.tvProductPrice.text = product.special
            }

            // Hide the price when the amount before the currency is zero
            try {
                val price = product.getPrice()
                // Only the first space-separated token is compared, and only the exact text "0.00"
                // hides the price, so "0" or "0.000" stays visible. Any exception, including one
                // from getPrice, leaves the visibility as set above.
                val regularPrice = price.split(" ")[0]
                (holder as ProductsHolder).tvProductPrice.visibility =
                        if (regularPrice == "0.00") View.GONE else View.VISIBLE

            } catch (e: Exception) {
            }

            // A new listener replaces the previous one on each bind, so a recycled row reports
            // only its current product. The toggles start unchecked for it, with the old
            // listener taken off first so that nothing is sent for the previous product.
            holder.addToCart.setOnCheckedChangeListener(null)
            holder.addToWishList.setOnCheckedChangeListener(null)
            holder.addToCart.isChecked = false
            holder.addToWishList.isChecked = false
            // Both the checked and the unchecked state reach the callback, so the receiver decides
            // between adding and removing.
            holder.addToCart.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    onCartClicked.invoke(true, product)
                } else {
                    onCartClicked.invoke(false, product)
                }
            }

            holder.addToWishList.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    onWishListClicked.invoke(true, product)
                } else {
                    onWishListClicked.invoke(false, product)
                }
            }

            // Tapping the row outside its buttons opens the detail screen for this productId.
            holder.itemView.setOnClickListener {
                ProductDetailView.start(activity, product.productId)
            }

            // Shares a plain-text link built from productId through the system chooser, which is
            // titled by R.string.send_to.
            holder.share.setOnClickListener {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://store.example/index.php?route=product/product&product_id=" + product.productId)
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.send_to)))
            }
        }
    }

    /**
     * The parameter shadows the field, hence this.items. Appending 3 items to a list of 5 notifies
     * positions 5 to 7 as inserted, so the existing rows are not rebound.
     */
    fun addItems(items: List<SubCategoryItem>) {
        val sizeBefore = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(sizeBefore, items.size)
    }

    fun addItem(item: SubCategoryItem) {
        items.add(item)
        // The new item is last, so its index is the new size minus one.
        notifyItemInserted(items.size - 1)
    }

    /**
     * The holders look their views up lazily. findViewById runs on first access, and the result is
     * kept for the holder's life.
     */
    class CategoryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.ivCategoryHeader)
        }
    }

    class SpecialCategoriesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.ivSpecialCategory)
        }

        val name: TextView by lazy {
            itemView.findViewById<AppCompatTextView>(R.id.tvSpecialCategory)
        }
    }

    class CategorySeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    class ProductsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDiscountPrice: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tvProductListItemDiscountPrice)
        }
        val ivProduct: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.ivProduct)
        }
        val tvProductTitle: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tvProductTitle)
        }
        val tvProductPrice: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tvProductPrice)
        }
        val addToCart: ToggleButton by lazy {
            itemView.findViewById<ToggleButton>(R.id.lbAddToCart)
        }
        val addToWishList: ToggleButton by lazy {
            itemView.findViewById<ToggleButton>(R.id.lbAddToWishList)
        }
        val sale: FrameLayout by lazy {
            itemView.findViewById<FrameLayout>(R.id.saleContent)
        }
        val share: ImageButton by lazy {
            itemView.findViewById<ImageButton>(R.id.imb_share)
        }

        /**
         * Changes the card's layout params object in place before the row is laid out, so the card
         * fills the row's width.
         */
        init {
            val parent = itemView.findViewById<CardView>(R.id.card_container)
            val params = parent.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

    }
}
