/*
 * An activity that lists recent orders. onCreate sets the layout, creates the presenter and wires
 * the back and place-order buttons. The presenter is attached in onPostCreate, after the layout
 * exists, detached in onStop and attached again in onRestart. setOrdersList fills a vertical list
 * whose adapter shares the presenter. updateCheckouttButton turns the bottom button into a go-home
 * action and shows the empty-state view. start opens this screen, using a fade transition on API 21
 * and above.
 */
package com.dordario.shop.ui.orders

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.transition.Fade
import android.view.View
import com.dordario.shop.R
import com.dordario.shop.businesslogic.orders.model.Order
import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.main.MainActivity
import kotlinx.android.synthetic.main.orders_activity.*

class OrderView : BaseView(), OrdersContract.View {
    override fun setOrdersInfo() {
        TODO("not implemented")
    }

    override fun updateCheckouttButton() {
        // The button is relabelled to go home, but its click still opens MainActivity, the same
        // action set in onCreate.
        btPlaceOrder.text=getString(R.string.go_to_home)
        btPlaceOrder.setOnClickListener {
            MainActivity.start(this)
        }
        empty_recycle2.visibility=View.VISIBLE
    }

    lateinit var presenter: OrdersContract.Presenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.orders_activity)
        presenter = OrdersPresenter()
        ibBackFromOrders.setOnClickListener { onBackPressed() }
        btPlaceOrder.setOnClickListener { MainActivity.start(this) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate runs once per creation, while onStop runs every time the screen leaves
        // view.
        presenter.subscribe(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unSubscribe()
    }

    override fun onRestart() {
        super.onRestart()
        presenter.subscribe(this)
    }

    override fun setOrdersList(orders: List<Order>) {
        // A new layout manager and adapter are built on every call.
        rvRecentOrders.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        rvRecentOrders.adapter = OrdersAdapter(this, orders,presenter)
    }

    companion object {
        fun start(activity: Activity) {
            // Scene transitions need API 21, so older devices start the activity without them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                activity.startActivity(Intent(activity, OrderView::class.java))
            else
                setupAnimation(activity)
        }


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity) {
            // The options are built from the caller, and the three fades, each 1000 ms long, are
            // set on the calling activity's window rather than on OrderView's.
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            val window = activity.window
            window.exitTransition = Fade().setDuration(1000)
            window.enterTransition = Fade().setDuration(1000)
            window.reenterTransition = Fade().setDuration(1000)
            activity.startActivity(Intent(activity, OrderView::class.java), options.toBundle())
        }
    }
}
