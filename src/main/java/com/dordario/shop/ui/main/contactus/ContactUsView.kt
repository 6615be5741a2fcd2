/*
 * Shows the contact-us screen as a Fragment that owns its presenter. onCreateView creates the
 * presenter, and onViewCreated attaches it with any state stored in the saved Bundle under
 * Const.contactUs. onDestroyView detaches it. When content arrives, setScreenContent fills the
 * titles, labels and buttons from the first section. It also wires each inquiry button and social
 * icon to open its link through CheckoutView.start.
 */
package com.dordario.shop.ui.main.contactus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.dordario.shop.R
import com.dordario.shop.businesslogic.information.ContactUsResponse
import com.dordario.shop.ui.checkout.CheckoutView
import com.dordario.shop.util.Const
import android.app.Fragment

class ContactUsView : Fragment(), ContactUsContract.View {

    /**
     * Assigned in onCreateView; because it is lateinit, any use before that throws.
     */
    private lateinit var presenter: ContactUsContract.Presenter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null inflater makes this cast throw.
        val view = inflater?.inflate(R.layout.contact_us_activity, container, false) as View
        presenter = ContactUsPresenter()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null on a first launch, so the presenter fetches content; a restored state that
        // holds content is shown without a network call.
        val state = savedInstanceState?.getParcelable<ContactUsContract.State>(Const.contactUs)
        presenter.subscribe(this, state)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here means a network result that arrives late no longer reaches this
        // fragment's views.
        presenter.unSubscribe()
    }

    /**
     * Every value is read from sections[0], so the response needs at least one section, and an
     * empty one throws on the first access. The fragment's root view is used, so this must run
     * between onCreateView and onDestroyView.
     */
    override fun setScreenContent(contactUsResponse: ContactUsResponse) {


        view.findViewById<TextView>(R.id.tvInquiryTitle).text = contactUsResponse.sections[0].inquirytitle
        view.findViewById<Button>(R.id.btFirstInquiryText).text = contactUsResponse.sections[0].firstinquirytext
        // Each listener captures the response it was given, so calling this method again replaces
        // the listeners with ones bound to the new links.
        view.findViewById<Button>(R.id.btFirstInquiryText).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].firstinquirylink)
        }
        view.findViewById<Button>(R.id.btSecondInquiryText).text = contactUsResponse.sections[0].secondinquirytext
        view.findViewById<Button>(R.id.btSecondInquiryText).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].secondinquirylink)
        }
        view.findViewById<Button>(R.id.btThirdInquiryText).text = contactUsResponse.sections[0].thirdinquirytext
        view.findViewById<Button>(R.id.btThirdInquiryText).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].thirdinquirylink)
        }
        view.findViewById<Button>(R.id.btForthInquiryText).text = contactUsResponse.sections[0].fourthinquirytext
        view.findViewById<Button>(R.id.btForthInquiryText).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].fourthinquirylink)
        }
        view.findViewById<TextView>(R.id.tvFirstContactTitle).text = contactUsResponse.sections[0].firstcontacttitle
        view.findViewById<TextView>(R.id.tvFirstContactLabel).text = contactUsResponse.sections[0].firstcontactlabel
        view.findViewById<TextView>(R.id.tvFirstContactDetails).text = contactUsResponse.sections[0].firstcontacdetails
        view.findViewById<TextView>(R.id.tvFirstContactDescription).text = contactUsResponse.sections[0].firstcontacdescription
        view.findViewById<TextView>(R.id.tvSecondContactTitle).text = contactUsResponse.sections[0].secondcontacttitle
        view.findViewById<TextView>(R.id.tvSecondContactLabel).text = contactUsResponse.sections[0].secondcontactlabel
        view.findViewById<TextView>(R.id.tvSecondContactDetails).text = contactUsResponse.sections[0].secondcontacdetails
        view.findViewById<TextView>(R.id.tvSecondContactDescription).text = contactUsResponse.sections[0].secondcontacdescription
        // Only click handlers are set on the social icons; their appearance is not changed here.
        view.findViewById<ImageButton>(R.id.ibFacebook).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].facebook)
        }
        view.findViewById<ImageButton>(R.id.ibYoutube).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].youtube)
        }
        view.findViewById<ImageButton>(R.id.ibTwitter).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].twitter)
        }
        view.findViewById<ImageButton>(R.id.ibInstgram).setOnClickListener {
            onSocialClicked(contactUsResponse.sections[0].instagram)
        }

    }

    /**
     * Every inquiry button and social icon routes here, and the link goes unchanged to
     * CheckoutView.start along with the hosting activity.
     */
    fun onSocialClicked(comingLink: String) {
        CheckoutView.start(activity, comingLink)
    }
}
