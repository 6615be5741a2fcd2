/*
 * Hosts the home screen and acts as the View for a HomePresenter it creates in onViewCreated and
 * releases in onDestroyView. The presenter receives a State read from the saved Bundle when one
 * exists. It then drives the fragment through showLoadingView, showContentView, displayHomeData
 * and showErrorMessage. Cart and wish-list toggles from HomeAdapter come back as a boolean plus a
 * product and are routed to the matching add or remove call on the presenter.
 */
package com.dordario.shop.ui.main.home

import android.app.Fragment
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dordario.shop.MvpArcheticture
import com.dordario.shop.R
import com.dordario.shop.businesslogic.home.model.Collection
import com.dordario.shop.businesslogic.home.model.HomeProduct
import com.dordario.shop.businesslogic.home.model.HomeSection
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.util.Const

class HomeFragment : Fragment(), HomeContract.View {
    private var carouselImages: List<Collection>? = null
    /**
     * Accessing presenter before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomeContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null inflater gives null here, and the cast to non-null View then throws.
        return inflater?.inflate(R.layout.home_fragment, container, false) as View
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.e("home_fragment", "on create view")
        Log.e("onViewCreated: ", "state null or not:  ${savedInstanceState == null}")

        // A fresh presenter is built each time the view is created, paired with the unSubscribe in
        // onDestroyView.
        presenter = HomePresenter()
        presenter.subscribe(
            this,
            if (null != savedInstanceState) readFromBundle(savedInstanceState) else null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unSubscribe()
    }

    /**
     * Each resume asks the host to reset its title bar, which requires the host activity to be a
     * MainActivity.
     */
    override fun onResume() {
        super.onResume()
        Log.e("home_fragment", "onResume")

        (activity as MainActivity).updateTitleBarViews(true, false, "")
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    private fun readFromBundle(savedInstanceState: Bundle?): HomeContract.State? {
        // Returns null when the bundle or its homeState entry is missing; otherwise the stored
        // parcelable must implement HomeContract.State or the cast throws.
        return savedInstanceState?.getParcelable<Parcelable>(Const.homeState) as HomeContract.State?
    }

    override fun displayHomeData(homeSections: List<HomeSection>) {
        // The view!! requires a live view, so this only works between onViewCreated and
        // onDestroyView; each call replaces the layout manager and adapter.
        view!!.findViewById<RecyclerView>(R.id.rvHome).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = HomeAdapter(
                activity,
                homeSections,
                ::onCartClicked,
                ::onWishListClicked
            )
        }
    }

    override fun showLoadingView() {
        view!!.findViewById<FrameLayout>(R.id.loadingView).visibility = View.VISIBLE
    }

    override fun showContentView() {
        view!!.findViewById<FrameLayout>(R.id.loadingView).visibility = View.GONE
    }

    private fun onCartClicked(status: Boolean, product: HomeProduct) {

        // A status of true adds the product and false removes it.
        if (status) presenter.onAddToCartClicked(product)
        else presenter.onRemoveFromCartClicked(product)
    }

    private fun onWishListClicked(status: Boolean, product: HomeProduct) {

        if (status) presenter.onAddToWishListClicked(product)
        else presenter.onRemoveFromWishList(product)
    }


    override fun showErrorMessage(message: String) {
        // The Snackbar is anchored on homeContent and shown for 6000 ms, and its Retry action asks
        // the presenter to fetch the home content again.
        Snackbar.make(
            view!!.findViewById<ConstraintLayout>(R.id.homeContent),
            message,
            6000
        ).setAction("Retry") { presenter.getHomePageContentFromServer() }.show()
    }
}
