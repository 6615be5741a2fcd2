/*
 * Shows the about-us screen as plain text. The fragment inflates its layout, creates a presenter
 * and subscribes to it, and gets content back through setScreenContent; it detaches the presenter
 * again in onDestroyView.
 */
package com.dordario.shop.ui.main.aboutus

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dordario.shop.R
import com.dordario.shop.businesslogic.information.AboutUsResponse

import org.jsoup.Jsoup

class AboutUsFragment : Fragment(), AboutUsContract.View {

    private lateinit var presenter: AboutUsContract.Presenter

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater?.inflate(R.layout.about_us_fragment, container, false) as View
        presenter = AboutUsPresenter()
        // Subscribing starts the load at once, so the result can only arrive after this method
        // returns and the root view is attached.
        presenter.subscribe(this)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unSubscribe()
    }

    override fun setScreenContent(aboutUsResponse: AboutUsResponse) {
        // Jsoup parses the description as HTML and text() keeps only its text content, so tags
        // never reach the TextView.
        view.findViewById<TextView>(R.id.tvAboutUsContent).text =
            Jsoup.parse(aboutUsResponse.infoPage.description).text()
    }
}
