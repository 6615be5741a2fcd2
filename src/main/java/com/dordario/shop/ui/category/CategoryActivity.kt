/*
 * Shows one category's header image, name, subcategories and a paged product grid, and hands
 * loading and cart or wishlist actions to a presenter. The companion start method puts the
 * category id into an Intent extra. onCreate reads that extra to build the presenter and sets up
 * the grid adapter. onPostCreate then subscribes the presenter with any saved state, so the
 * adapter already exists when results arrive. The presenter's callbacks append rows to the
 * adapter, and productsCount adds up the products received so it can serve as the start offset for
 * the next page.
 */
package com.dordario.shop.ui.category

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.Fade
import android.util.Log

import com.dordario.shop.R
import com.dordario.shop.businesslogic.category.subcategories.CategoryHeader
import com.dordario.shop.businesslogic.category.subcategories.CategoryInfo
import com.dordario.shop.businesslogic.category.subcategories.CategorySeparator
import com.dordario.shop.businesslogic.category.subcategories.Product
import com.dordario.shop.ui.BaseView
import com.dordario.shop.util.Const
import com.dordario.shop.util.Html

import kotlinx.android.synthetic.main.category_activity.*

class CategoryActivity : BaseView(), CategoryContract.View {

    companion object {
        /**
         * Below Lollipop the activity opens with no transition; from Lollipop on, setupAnimation
         * adds one-second fades.
         */
        fun start(activity: Activity, categoryId: String) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(activity, CategoryActivity::class.java)
                intent.putExtra("categoryId", categoryId)
                activity.startActivity(intent)
            } else
                CategoryActivity.setupAnimation(activity, categoryId)
        }

        /**
         * The fades are set on the calling activity's window, so its own exit and reenter fade as
         * well as the new screen's entry.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity, categoryId: String) {
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            activity.window.exitTransition = Fade().setDuration(1000)
            activity.window.enterTransition = Fade().setDuration(1000)
            activity.window.reenterTransition = Fade().setDuration(1000)
            val intent = Intent(activity, CategoryActivity::class.java)
            intent.putExtra("categoryId", categoryId)
            activity.startActivity(intent, options.toBundle())
        }
    }

    // Starts at 0 each time the activity is created and only grows, in setCategoryProducts.
    private var productsCount = 0

    lateinit var presenter: CategoryContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.category_activity)

        val categoryId = intent.getStringExtra("categoryId")
        presenter = CategoryPresenter(categoryId)
        Log.e("products_count", "is :" + intent.getStringExtra("categoryId"))

        ibBackFromCategory.setOnClickListener { onBackPressed() }

        val adapter = CategoryProductsAdapter(this, onCartClicked = this::onCartClicked, onWishListClicked = this::onWishListClicked)

        // Six columns let a row hold full-width items (6), halves (3) or thirds (2).
        val manager = GridLayoutManager(this, 6)

        // Span widths out of 6 columns, keyed by the adapter's view type
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, a product gets 3 of 6 columns, so two items fit per row, while a
            // subcategory or any unknown type gets 2, so three fit per row.
            override fun getSpanSize(position: Int): Int {
                return when(adapter.getItemViewType(position)){
                    CategoryProductsAdapter.categoryHeaderType -> 6
                    CategoryProductsAdapter.categoryType -> 2
                    CategoryProductsAdapter.categorySeparatorType -> 6
                    CategoryProductsAdapter.productType -> 3
                    else -> 2
                }
            }
        }

        rvSubcategoryItems.layoutManager = manager
        rvSubcategoryItems.adapter = adapter

        rvSubcategoryItems.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a fling that is settling asks for more products, with an empty filter and
                // productsCount as the offset.
                if (newState > RecyclerView.SCROLL_STATE_DRAGGING)
                    presenter.getCategoryProducts("", productsCount)
            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // This is null on first creation, so the presenter subscribes with no prior state.
        val state = savedInstanceState?.getParcelable<CategoryState>(Const.categoryInfoAndProducts)

        presenter.subscribe(this, state)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        // Saved under the same key that onPostCreate reads back.
        outState?.putParcelable(Const.categoryInfoAndProducts, presenter.getState())
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unSubscribe()
    }

    override fun setCategoryProducts(products: List<Product>) {
        // For example, two pages of 10 products make this 20, which becomes the start of the next
        // request.
        productsCount += products.size
        Log.e("products_count", "is :" + products.size)
        (rvSubcategoryItems.adapter as CategoryProductsAdapter).addItems(products.toMutableList())
    }

    // Appends the header, then the subcategories, then a separator, in that order, after whatever
    // the adapter already holds.
    override fun setCategoryInfo(categoryInfo: CategoryInfo) {
        (rvSubcategoryItems.adapter as CategoryProductsAdapter).addItem(CategoryHeader(categoryInfo.image))
        tvSubCategoryName.text = Html.fromHtml(categoryInfo.name)
        (rvSubcategoryItems.adapter as CategoryProductsAdapter).addItems(categoryInfo.subCategories.toMutableList())
        (rvSubcategoryItems.adapter as CategoryProductsAdapter).addItem(CategorySeparator())
    }

    // A true status adds the product to the cart and a false status removes it; onWishListClicked
    // maps status to the wishlist the same way.
    private fun onCartClicked(status: Boolean, product: Product) {
        if (status)
            presenter.onAddToCartClicked(product)
        else
            presenter.onRemoveFromCartClicked(product)
    }

    private fun onWishListClicked(status: Boolean, product: Product) {
        if (status)
            presenter.onAddToWishListClicked(product)
        else
            presenter.onRemoveFromWishList(product)
    }
}
