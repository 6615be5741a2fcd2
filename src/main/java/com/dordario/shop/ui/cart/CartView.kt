/*
 * Activity screen for the cart that leaves all loading to a CartPresenter and renders what it
 * reports. The presenter is created in onCreate, attached in onPostCreate with any state saved in
 * the Bundle, saved in onSaveInstanceState, detached in onStop and attached again in onRestart.
 * Presenter callbacks drive the product list, the total text and the progress bar, while
 * updateCheckouttButton turns the checkout button into a way back.
 */
package com.dordario.shop.ui.cart

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.Fade
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dordario.shop.R
import com.dordario.shop.businesslogic.cart.model.CartProduct
import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.checkout.CheckoutView
import com.dordario.shop.util.Const

class CartView : BaseView(), CartContract.View {


    private lateinit var presenter : CartContract.Presenter

    companion object {
        /**
         * Below Lollipop the screen opens with a plain intent; from Lollipop on it opens with a
         * scene transition.
         */
        fun start(activity: Activity) {
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(activity, CartView::class.java)
                activity.startActivity(intent)
            } else {
                setupAnimation(activity)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity) {
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            val intent = Intent(activity, CartView::class.java)
            // Each fade lasts 1000 ms and is set on the calling activity's window before this
            // screen starts.
            activity.window.exitTransition = Fade().setDuration(1000)
            activity.window.enterTransition = Fade().setDuration(1000)
            activity.window.reenterTransition = Fade().setDuration(1000)

            activity.startActivity(intent, options.toBundle())
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cart_view)

        presenter = CartPresenter()


    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Null on a first launch, which makes the presenter fetch the cart; after recreation it
        // holds the last response saved in onSaveInstanceState.
        val state: CartContract.State? = savedInstanceState?.getParcelable(Const.cartState)



        presenter.subscribe(this,state)

        findViewById<ImageButton>(R.id.ibBackFromCart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })

        findViewById<Button>(R.id.btCheckout).setOnClickListener{
            CheckoutView.start(this ,"")

        }

    }


    /**
     * After this call, the checkout button just clicks the back button, the totals block is hidden
     * and the empty-list message is shown.
     */
    override fun updateCheckouttButton() {

        findViewById<Button>(R.id.btCheckout).text = getString(R.string.go_to_home)
        findViewById<Button>(R.id.btCheckout).setOnClickListener{

            findViewById<ImageButton>(R.id.ibBackFromCart).performClick()
        }

        findViewById<LinearLayout>(R.id.ll_total_container).visibility = View.GONE


        findViewById<TextView>(R.id.empty_recycle).visibility = View.VISIBLE


    }


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putParcelable(Const.cartState ,presenter.getState())

    }

    override fun onStop() {
        super.onStop()

        presenter.unSubscribe()
    }

    // Attached again when the screen comes back, which reloads the cart
    override fun onRestart() {
        super.onRestart()
        presenter.subscribe(this)
    }



    /**
     * Builds a new adapter on every call and passes it the presenter, so list items can report
     * removals and quantity changes.
     */
    override fun setCartProduct(products: ArrayList<CartProduct>) {

        findViewById<RecyclerView>(R.id.rvCartItems)?.adapter = CartAdapter(this ,products,presenter)
        findViewById<RecyclerView>(R.id.rvCartItems)?.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,    false)
    }

    /**
     * This text overload shows the tvtotal label next to the amount, while the resource overload
     * below hides it, so the label appears only with a real total.
     */
    override fun setSubTotal(subTotal: String) {

        findViewById<TextView>(R.id.tvSubTotal).text = subTotal
        findViewById<TextView>(R.id.tvtotal).visibility =(View.VISIBLE)

    }

    override fun setSubTotal(message: Int) {
        findViewById<TextView>(R.id.tvtotal).visibility = ( View.GONE)
        findViewById<TextView>(R.id.tvSubTotal).text = getString(message)

    }

    /**
     * Hides the list while loading; hideProgressBar reverses both changes.
     */
    override fun showProgressBar() {
        findViewById<ProgressBar>(R.id.cartProgressBar).visibility = View.VISIBLE

        findViewById<RecyclerView>(R.id.rvCartItems).visibility = View.GONE
    }

    override fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.cartProgressBar).visibility = View.GONE

        findViewById<RecyclerView>(R.id.rvCartItems).visibility = View.VISIBLE
    }

}
