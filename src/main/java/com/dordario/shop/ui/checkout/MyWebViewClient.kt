package com.dordario.shop.ui.checkout

import android.os.Handler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class MyWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Scroll back to the top ten seconds after the page has finished loading
        Handler().postDelayed(Runnable {
            view!!.scrollTo(0, 0)
        }, 10000)
    }
}
