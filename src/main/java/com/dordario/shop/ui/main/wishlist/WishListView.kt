/*
 * A fragment that shows the wish list in a two-column grid. When its view is created, it builds a
 * new presenter, attaches itself and asks for the list. The presenter later calls setWishList on
 * the main thread. The same presenter is passed to each adapter so that item actions go back
 * through it. The fragment detaches from the presenter in onDestroyView.
 */
package com.dordario.shop.ui.main.wishlist

import android.app.Fragment
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordario.shop.R
import com.dordario.shop.businesslogic.wishlist.model.WishListProduct
import kotlinx.android.synthetic.main.wish_list_view.*

class WishListView : Fragment(), WishListContract.View {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater?.inflate(R.layout.wish_list_view, container, false) as View

    lateinit var presetner: WishListContract.Presenter

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created. subscribe must run before
        // requestWishList so that the result has a view to reach.
        presetner = WishListPresenter()
        presetner.subscribe(this)
        presetner.requestWishList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presetner.unSubscribe()
    }

    override fun setWishList(products: ArrayList<WishListProduct>) {
        Log.e("WishListProduct", products.toString())
        // Each call replaces the adapter and layout manager with new ones built from the given
        // list.
        rvWishList.adapter = WishListAdapter(activity, products, presetner)
        rvWishList.layoutManager = GridLayoutManager(activity, 2)
        rvWishList.isNestedScrollingEnabled = false
    }
}
