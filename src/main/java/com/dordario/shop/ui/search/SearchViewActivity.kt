/*
 * Shows a two-column grid of products for either a search query or a category, driven by the
 * shared category presenter. onCreate sets up the adapter and the back button, then handleIntent
 * chooses the mode from the incoming intent. A search action builds a presenter and subscribes it
 * with the query. A category id extra builds a presenter for that category and asks it for
 * products. The presenter answers through setCategoryProducts, which shows the stored title and
 * hands the items to the adapter, while cart and wishlist taps go back to the presenter as add or
 * remove calls.
 */
package com.dordario.shop.ui.search

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.app.SearchManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.transition.Fade

import com.dordario.shop.R
import com.dordario.shop.businesslogic.category.subcategories.CategoryInfo
import com.dordario.shop.businesslogic.category.subcategories.Product
import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.category.CategoryContract
import com.dordario.shop.ui.category.CategoryPresenter
import com.dordario.shop.ui.category.CategoryProductsAdapter
import com.dordario.shop.util.Const

import kotlinx.android.synthetic.main.category_activity.*

class SearchViewActivity : BaseView(), CategoryContract.View {

    // Category info from the presenter is ignored here; the header text comes from title instead.
    override fun setCategoryInfo(categoryInfo: CategoryInfo) {
    }

    // Header text set in handleIntent, either to the search query or to the subcategory title
    // extra.
    private lateinit var title: String
    // Reassigned on every handled intent, so each search or category request gets its own
    // presenter.
    lateinit var presenter:CategoryContract.Presenter
    override fun onCreate(savedInstanceState: Bundle?) {super.onCreate(savedInstanceState)

        setContentView(R.layout.category_activity)
        // The adapter reports toggles through the two callbacks at the end of the class, passing
        // the new state and the product.
        val categoryProductsAdapter = CategoryProductsAdapter(this, onCartClicked = ::onCartClicked, onWishListClicked = ::onWishListClicked)
        val columns = 2
        val gridLayoutManager = GridLayoutManager(this, columns)
        rvSubcategoryItems.adapter = categoryProductsAdapter
        rvSubcategoryItems.layoutManager = gridLayoutManager
        // The RecyclerView's own size does not change when its contents change.
        rvSubcategoryItems.setHasFixedSize(true)

        ibBackFromCategory.setOnClickListener {
            onBackPressed()
        }
        handleIntent(intent)
    }

    // A search delivered to an instance that already exists arrives here instead of onCreate, so
    // it goes through the same handling.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }



    private fun handleIntent(intent: Intent?) {
        var query: String

        // Search mode: the query becomes the title, and the presenter gets an empty category id
        // with the query passed to subscribe.
        if (Intent.ACTION_SEARCH == intent?.action) {
            query = intent.getStringExtra(SearchManager.QUERY)
            title=query
            presenter=CategoryPresenter("")

                presenter.subscribe(this,query)


        }
        // Checked separately from the search branch, so an intent carrying both a search action
        // and a category id ends with the category presenter.
        val idCategory=intent?.getStringExtra(Const.categoryId)
        if (idCategory!=null){
            presenter= CategoryPresenter(idCategory)
            presenter.subscribe(this)
            title=intent.getStringExtra(Const.subCategoryTitle)
        }
    }

    // Detaches this view from the presenter whenever the activity stops.
    override fun onStop() {
        super.onStop()
        presenter.unSubscribe()
    }

    // The adapter gets a mutable copy of the list, so it never holds the presenter's list itself.
    override fun setCategoryProducts(items: List<Product>) {
        tvSubCategoryName.text=title
        (rvSubcategoryItems.adapter as CategoryProductsAdapter).addItems(items.toMutableList())
    }
    // status true means the product was just toggled on, so it is added; false removes it.
    private fun onCartClicked(status: Boolean, product: Product){
        if (status){presenter.onAddToCartClicked(product)}
        else {presenter.onRemoveFromCartClicked(product)}
    }
    private fun onWishListClicked(status: Boolean, product: Product){
        if (status){presenter.onAddToWishListClicked(product)}
        else {presenter.onRemoveFromWishList(product)}
    }
        companion object {
        /**
         * Scene transitions need API 21, so older devices get a plain startActivity with the same
         * two extras.
         */
        fun start(activity: Activity, categoryId: String, subCategoryTitle: String) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(activity, SearchViewActivity::class.java)
                intent.putExtra(Const.categoryId, categoryId)
                intent.putExtra(Const.subCategoryTitle, subCategoryTitle)
                activity.startActivity(intent)
            } else {
                setupAnimation(activity, categoryId, subCategoryTitle)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(
            mainActivity: Activity,
            categoryID: String,
            categoryTitle: String
        ) {
            // Sets 1000 ms fades on the calling activity's window for exit, enter and reenter,
            // then launches with the scene transition options.
            val options = ActivityOptions.makeSceneTransitionAnimation(mainActivity)
            mainActivity.window.exitTransition = Fade().setDuration(1000)
            mainActivity.window.enterTransition = Fade().setDuration(1000)
            mainActivity.window.reenterTransition = Fade().setDuration(1000)

            val intent = Intent(mainActivity, SearchViewActivity::class.java)
            intent.putExtra(Const.categoryId, categoryID)
            intent.putExtra(Const.subCategoryTitle, categoryTitle)
            mainActivity.startActivity(intent, options.toBundle())

        }
    }
}
