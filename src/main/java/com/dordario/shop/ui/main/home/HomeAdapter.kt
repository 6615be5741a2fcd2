/*
 * Builds the home screen list: each HomeSection becomes one row whose kind is picked from its
 * sectionCodeName string. getItemViewType maps that code to an int type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the holder from the section
 * at the same position. Category and product sections host their own nested RecyclerView and
 * adapter, created once per holder, so a rebind only swaps the nested items. Slider and banner
 * image taps all go through handleOnImageItemClick, and the cart and wishlist callbacks are handed
 * unchanged to the product holders.
 */
package com.dordario.shop.ui.main.home

import android.app.Activity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dordario.shop.R
import com.dordario.shop.businesslogic.home.model.HomeProduct
import com.dordario.shop.businesslogic.home.model.HomeSection
import com.dordario.shop.ui.category.CategoryActivity
import com.dordario.shop.ui.product.ProductDetailView
import com.dordario.shop.util.Const
import com.dordario.shop.util.GlideApp
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener

/**
 * The items list is read by position in both getItemViewType and onBindViewHolder, so a row's type
 * and its bound data always come from the same section. The two callbacks are never called here;
 * they are only forwarded to the product adapters.
 */
class HomeAdapter(
        private val context: Activity,
        private val items: List<HomeSection>,
        val onCartClicked: (Boolean, HomeProduct) -> Unit,
        val onWishListClicked: (Boolean, HomeProduct) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Link types from sections are compared to these keys ignoring case, so "Category" or
     * "PRODUCT" still match.
     */
    private val CATEGORY_KEY = "category"
    private val PRODUCT_KEY = "product"

    /**
     * Section codes are matched exactly by the when in getItemViewType, so a code differing only
     * in case falls through to EMPTY_TYPE.
     */
    private val SLIDER_SECTION_CODE = "slider"
    private val FEATURED_CATEGORIES_SECTION_CODE = "featuredcategories"
    private val ONE_IMAGE_BANNAR_SECTION_CODE = "oneimagebanner"
    private val TWO_IMAGE_BANNAR_SECTION_CODE = "twoimagebanner"
    private val SPECIAL_CATEGORIES_SECTION_CODE = "specialcategories"
    private val HOT_DEAILS_SECTION_CODE = "hotdeals"
    private val FEATURED_PRODUCTS_SECTION_CODE = "featuredproducts"

    /**
     * Each type must be distinct, because onCreateViewHolder picks the holder by equality on these
     * values. Any unknown code yields -1 and an EmptyViewHolder.
     */
    private val EMPTY_TYPE = -1
    private var SLIDER_TYPE = 0
    private val FEATURED_CATEGORIES_TYPE = 1
    private val ONE_IMAGE_BANNAR_TYPE = 2
    private val TWO_IMAGE_BANNAR_TYPE = 3
    private val SPECIAL_CATEGORIES_TYPE = 4
    private val HOT_DEAILS_TYPE = 5
    private val FEATURED_PRODUCTS_TYPE = 6

    /**
     * Example: a section with code "hotdeals" returns 5, while "HotDeals" or an empty code returns
     * -1.
     */
    override fun getItemViewType(position: Int): Int {
        var type = EMPTY_TYPE
        when (items[position].sectionCodeName) {
            SLIDER_SECTION_CODE -> type = SLIDER_TYPE
            FEATURED_CATEGORIES_SECTION_CODE -> type = FEATURED_CATEGORIES_TYPE
            ONE_IMAGE_BANNAR_SECTION_CODE -> type = ONE_IMAGE_BANNAR_TYPE
            TWO_IMAGE_BANNAR_SECTION_CODE -> type = TWO_IMAGE_BANNAR_TYPE
            SPECIAL_CATEGORIES_SECTION_CODE -> type = SPECIAL_CATEGORIES_TYPE
            HOT_DEAILS_SECTION_CODE -> type = HOT_DEAILS_TYPE
            FEATURED_PRODUCTS_SECTION_CODE -> type = FEATURED_PRODUCTS_TYPE
        }
        return type
    }

    /**
     * Four of the types inflate the same recycler_with_title_list_item layout and differ only in
     * the holder built over it. Inflating with attachToRoot false lets RecyclerView attach the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            SLIDER_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.slider_list_item, parent, false)
                SliderViewHolder(view)
            }

            FEATURED_CATEGORIES_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_with_title_list_item, parent, false)
                FeaturedCategoriesViewHolder(context, view)
            }

            ONE_IMAGE_BANNAR_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.one_image_bannar_list_item, parent, false)
                OneImageBannerViewHolder(view)
            }

            TWO_IMAGE_BANNAR_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.two_image_bannar_list_item, parent, false)
                TwoImageBannerViewHolder(view)
            }

            SPECIAL_CATEGORIES_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_with_title_list_item, parent, false)
                SpecialCategoriesViewHolder(context, view)
            }

            HOT_DEAILS_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_with_title_list_item, parent, false)
                HotDealsViewHolder(context, onCartClicked, onWishListClicked, view)
            }

            FEATURED_PRODUCTS_TYPE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.recycler_with_title_list_item, parent, false)
                FeaturedProductsViewHolder(context, onCartClicked, onWishListClicked, view)
            }

            else -> {
                // Unknown sections get a bare View with no content, so the row is created and
                // bound but shows nothing.
                val view = View(context)
                EmptyViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The section is looked up through the holder's adapterPosition rather than the position
        // argument.
        val homeSection = items[holder.adapterPosition]
        // EmptyViewHolder matches no branch here, so its rows are left unbound.
        when (holder) {
            is SliderViewHolder -> {
                val collections = homeSection.collections
                // The page count is set from this section's collections, and the carousel then
                // asks the listener for each page index from 0 to size minus 1.
                holder.cvSlider.pageCount = collections.size
                holder.cvSlider.setImageListener(object : ImageListener {
                    override fun setImageForPosition(position: Int, imageView: ImageView?) {
                        // The index comes from the carousel and reads the collections list
                        // captured at bind time, so a recycled holder shows the newest section's
                        // slides.
                        val collection = collections[position]

                        imageView?.let {
                            GlideApp.with(context)
                                    .load(collection.slideImage)
                                    .placeholder(R.drawable.slide_placeholder)
                                    .into(it)
                        }

                        // A fresh click listener is attached each time a page image is set,
                        // replacing any earlier one on that ImageView.
                        imageView?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                handleOnImageItemClick(collection.imageLinkType, collection.imageLinkId)
                            }
                        })
                    }
                })
            }

            is FeaturedCategoriesViewHolder -> {
                holder.tvTitle.text = homeSection.title
                // Only the items change on rebind; the nested adapter and its grid were set up
                // once in the holder's init.
                holder.adapter.setItems(homeSection.categories)
            }

            is HotDealsViewHolder -> {
                holder.tvTitle.text = homeSection.title
                holder.adapter.setItems(homeSection.homeProducts)
            }

            is SpecialCategoriesViewHolder -> {
                holder.tvTitle.text = homeSection.title
                holder.adapter.setItems(homeSection.categories)
            }

            is OneImageBannerViewHolder -> {
                holder.tvOneImageBanner.text = homeSection.title
                GlideApp.with(context)
                        .load(homeSection.bannerimage)
                        .placeholder(R.drawable.banner_image_wide)
                        .into(holder.ivBanner)
                // The listener captures this bind's homeSection; rebinding a recycled holder
                // replaces it, so a tap opens the link of the section currently shown.
                holder.ivBanner.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        handleOnImageItemClick(homeSection.imagelinkType, homeSection.imagelinkId)
                    }
                })
            }

            is TwoImageBannerViewHolder -> {
                holder.tvTwoImageBanner.text = homeSection.title
                GlideApp.with(context)
                        .load(homeSection.firstbannerimage)
                        .placeholder(R.drawable.banner_image_small)
                        .into(holder.ivFirstBanner)
                // Unlike the first banner, the second image loads with no placeholder.
                GlideApp.with(context)
                        .load(homeSection.secondbannerimage)
                        .into(holder.ivSecondBanner)

                // Each banner has its own link type and id, so the two halves can open different
                // targets.
                holder.ivFirstBanner.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        handleOnImageItemClick(homeSection.firstimagelinkType, homeSection.firstimagelinkId)
                    }
                })

                holder.ivSecondBanner.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        handleOnImageItemClick(homeSection.secondimagelinkType, homeSection.secondimagelinkId)
                    }
                })
            }

            is FeaturedProductsViewHolder -> {
                holder.tvTitle.text = homeSection.title
                holder.adapter.setItems(homeSection.homeProducts)
            }
        }
    }

    /**
     * Views are found lazily, so findViewById runs on first access and the result is cached for
     * the holder's life.
     */
    class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cvSlider: CarouselView by lazy { itemView.findViewById<CarouselView>(R.id.cvSlider) }
    }

    class FeaturedCategoriesViewHolder(context: Activity, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvTitle) }
        val rvItems: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.rvItems) }
        /**
         * The second argument differs between the featured and special category holders; both lay
         * items out in a two-column grid.
         */
        val adapter by lazy { CategoriesAdapter(context, Const.featuredCategories) }

        /**
         * Reading rvItems and adapter here forces both lazy values at construction, so the nested
         * list is ready before the first bind. Nested scrolling is off so the inner list does not
         * scroll apart from the outer home list.
         */
        init {
            rvItems.layoutManager = GridLayoutManager(context, 2)
            rvItems.adapter = adapter
            rvItems.isNestedScrollingEnabled = false
        }
    }

    class SpecialCategoriesViewHolder(context: Activity, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvTitle) }
        val rvItems: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.rvItems) }
        val adapter by lazy { CategoriesAdapter(context, Const.specialCategories) }

        init {
            rvItems.layoutManager = GridLayoutManager(context, 2)
            rvItems.adapter = adapter
            rvItems.isNestedScrollingEnabled = false
        }
    }

    /**
     * Shows products in a single horizontal row, passing false as ProductsAdapter's second
     * argument, where FeaturedProductsViewHolder passes true and uses a grid.
     */
    class HotDealsViewHolder(
            context: Activity,
            val onCartClicked: (Boolean, HomeProduct) -> Unit,
            val onWishListClicked: (Boolean, HomeProduct) -> Unit,
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvTitle) }
        val rvItems: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.rvItems) }
        /**
         * The callbacks are held as properties so the lazy adapter can reach them when it is first
         * built in init.
         */
        val adapter by lazy { ProductsAdapter(context, false, onCartClicked, onWishListClicked) }

        init {
            rvItems.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvItems.isNestedScrollingEnabled = false
            rvItems.adapter = adapter
        }
    }

    class OneImageBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOneImageBanner: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvOneImageBanner) }
        val ivBanner: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivBanner) }
    }

    class TwoImageBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTwoImageBanner: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvTwoImageBanner) }
        val ivFirstBanner: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivFirstBanner) }
        val ivSecondBanner: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivSecondBanner) }
    }

    class FeaturedProductsViewHolder(
            context: Activity,
            val onCartClicked: (Boolean, HomeProduct) -> Unit,
            val onWishListClicked: (Boolean, HomeProduct) -> Unit,
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tvTitle) }
        val rvItems: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.rvItems) }
        /**
         * Same callbacks as hot deals, but a two-column grid and true as the second argument.
         */
        val adapter by lazy { ProductsAdapter(context, true, onCartClicked, onWishListClicked) }

        init {
            rvItems.layoutManager = GridLayoutManager(context, 2)
            rvItems.adapter = adapter
            rvItems.isNestedScrollingEnabled = false
        }
    }

    /**
     * Holds the bare View made for unknown section types; it has no fields to bind.
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Opens the linked category or product; other link types are ignored.
    private fun handleOnImageItemClick(type: String?, id: String?) {
        /**
         * String?.equals with ignoreCase returns false for a null type, so a null or unmatched
         * type does nothing. When the type matches, id must be non-null or the !! throws a
         * NullPointerException.
         */
        if (type.equals(CATEGORY_KEY, true)) {
            CategoryActivity.start(context, id!!)
        } else if (type.equals(PRODUCT_KEY, true)) {
            ProductDetailView.start(context, id!!)
        }
    }
}
