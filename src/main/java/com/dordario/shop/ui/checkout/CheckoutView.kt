/*
 * Shows a web page inside this screen's WebView: either the store checkout page, signed with the
 * stored user token, or a link supplied by the caller, in which case the title switches to the
 * contact text. The companion start puts that link in the "cominglink" extra, and onCreate reads
 * it back to choose what to load. The lifecycle callbacks pause and resume the WebView along with
 * the activity. Back presses step through the WebView's own history before closing the screen.
 */
package com.dordario.shop.ui.checkout

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import com.dordario.shop.R
import com.dordario.shop.ui.BaseView
import com.dordario.shop.util.LocalSettings
import kotlinx.android.synthetic.main.checkout_view.*

class CheckoutView : BaseView() {


    private lateinit var socialLink: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.checkout_view)


        // When no extras arrive, the link is set to empty, which selects the checkout page below.
        if (intent.extras != null) {
            socialLink = intent.extras!!.getString("cominglink")
        }else {
            socialLink=""
        }

        // An empty link loads the checkout route, whose base address comes from a system property
        // with a fallback; any other value is loaded exactly as given.
        if(socialLink == "") {
            wbCheckout.loadUrl(System.getProperty("shop.store.url", "https://store.example/") + "index.php?route=checkout/checkout&ismobile=1&token=" + LocalSettings.getUserToken())
        }
        else {
            wbCheckout.loadUrl(socialLink)
            lbl_title_myorder.setText(getText(R.string.contactUs))
        }

        wbCheckout.settings.javaScriptEnabled = true
        wbCheckout.settings.domStorageEnabled = true

        // MyWebViewClient returns false for every URL, so links open inside this WebView. It also
        // scrolls the page back to the top ten seconds after each load finishes.
        wbCheckout.webViewClient = MyWebViewClient()


        // The header button goes through onBackPressed, so it also walks back through the web
        // history first.
        ibBackFromWebView.setOnClickListener { onBackPressed() }
    }
    override fun onPause() {
        super.onPause()
        // pauseTimers applies to every WebView in the process, not only this one, so resumeTimers
        // in onResume is needed to undo it.
        wbCheckout.onPause()
        wbCheckout.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        wbCheckout.resumeTimers()
        wbCheckout.onResume()
    }

    companion object {
        /**
         * Before Lollipop the screen starts without a transition; from Lollipop on, it uses fades.
         */
        fun start(activity: Activity,comingLink:String) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(activity, CheckoutView::class.java)
                intent.putExtra("cominglink", comingLink)
                activity.startActivity(intent)
            } else {
                setupAnimation(activity,comingLink)
            }
        }
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity,comingLink: String) {
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            // These fades are set on the caller's window, so they stay in place for that
            // activity's later transitions too.
            activity.window.exitTransition = Fade().setDuration(1000)
            activity.window.enterTransition = Fade().setDuration(1000)
            activity.window.reenterTransition = Fade().setDuration(1000)
            val intent = Intent(activity, CheckoutView::class.java)
            intent.putExtra("cominglink", comingLink)
            activity.startActivity(intent, options.toBundle())
        }
    }

    override fun onBackPressed() {
        // A currentIndex above 0 means there is an earlier page in this WebView; at 0 the activity
        // closes as usual.
        if (wbCheckout.copyBackForwardList().currentIndex > 0) {
            wbCheckout.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
