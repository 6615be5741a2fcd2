/*
 * Robolectric tests of MainActivity as startApp reaches it: the bottom tabs, the cart button and
 * the drawer rows that swap the page in homeContainer and set the header. The language row must
 * tell the server, store the locale in Hawk and start the splash screen again. The app's
 * System.exit at the end of that switch is absorbed by untilExit. The about us and contact us
 * pages fill from server replies, so they are awaited with waitUntil. The contact page state must
 * also survive a Parcel round trip.
 */
package com.dordario.shop

import android.os.Parcel
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dordario.shop.businesslogic.information.ContactUsResponse
import com.dordario.shop.ui.cart.CartView
import com.dordario.shop.ui.checkout.CheckoutView
import com.dordario.shop.ui.drawer.NavigationDrawerItem
import com.dordario.shop.ui.login.LoginActivity
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.main.aboutus.AboutUsFragment
import com.dordario.shop.ui.main.categories.CategoriesFragment
import com.dordario.shop.ui.main.contactus.ContactUsState
import com.dordario.shop.ui.main.contactus.ContactUsView
import com.dordario.shop.ui.main.home.HomeFragment
import com.dordario.shop.ui.splash.SplashScreenActivity
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The main screen, its drawer rows and the pages they open: home, language, about us, contact us. */
class MainScreenTest : ShopTestBase() {

    @Test
    fun mainScreenShowsHomeTabsCartButtonAndDrawerRowsThatOpenTheirPages() {
        val main = startApp()
        // The first page in homeContainer is HomeFragment, and the logo bar is shown.
        assertEquals(HomeFragment::class.java, page(main)!!.javaClass)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.flAppLogoContainer).visibility)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        assertEquals(listOf("Home", "Search", "Cart", "Sign in"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })

        // The cart button starts CartView directly rather than swapping a fragment.
        click(main.findViewById(R.id.ibGoToCart))
        assertEquals(CartView::class.java.name, nextStarted(main).component!!.className)

        val drawer = main.navigationDrawer
        assertEquals(listOf("Home", "Categories", "Wishlist", "About us", "Contact us", "العربية"),
                listOf(drawer.ndiHome, drawer.ndiCategories, drawer.ndiWishList, drawer.ndiAboutUs, drawer.ndiContactUs, drawer.ndiLanguage).map { it.text })
        val header = main.findViewById<TextView>(R.id.tvAppHeader)
        // Each of these rows must put its page in the container, copy its own label into the
        // header and show the header bar.
        for ((row, shown) in listOf(R.id.ndi_categories to CategoriesFragment::class.java,
                R.id.ndi_about_us to AboutUsFragment::class.java, R.id.ndi_contact_us to ContactUsView::class.java)) {
            click(main.findViewById(row))
            assertEquals(shown, page(main)!!.javaClass)
            assertEquals(main.findViewById<NavigationDrawerItem>(row).text, header.text.toString())
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.flAppHeaderContainer).visibility)
        }
        click(main.findViewById(R.id.ndi_home))
        assertEquals(HomeFragment::class.java, page(main)!!.javaClass)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.flAppLogoContainer).visibility)

        click(main.findViewById(R.id.ndi_wishlist))
        // The wishlist row starts LoginActivity here rather than showing a page in the container.
        assertEquals(LoginActivity::class.java.name, nextStarted(main).component!!.className)
    }

    @Test
    fun languageRowTellsTheServerStoresTheLocaleAndRestartsInTheOtherLanguage() {
        val splash = open(SplashScreenActivity::class.java)
        // left for another screen and back again before the switch
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash))
                .setup().pause().stop().restart().start().resume().get()
        assertEquals("العربية", main.navigationDrawer.ndiLanguage.text)

        // The click ends in System.exit, which untilExit refuses while waiting for it.
        untilExit { click(main.findViewById(R.id.ndi_language)) }
        // The server's Settings route and the Hawk "language" key must both hold "ar" afterwards.
        assertEquals("ar", serverCall("api/mobile/Settings").get("languagecode").asString)
        assertEquals("ar", Hawk.get<String>("language"))
        assertEquals(SplashScreenActivity::class.java.name, nextStarted(main).component!!.className)

        // A fresh start reads the stored locale, so the drawer labels come out in the other
        // language and the language row now offers English.
        val again = startApp()
        assertEquals("English", again.navigationDrawer.ndiLanguage.text)
        assertEquals("الرئيسية", again.navigationDrawer.ndiHome.text)
    }

    @Test
    fun aboutUsShowsTheInfoPagesHtmlAsText() {
        val main = startApp()
        click(main.findViewById(R.id.ndi_about_us))
        val content = main.findViewById<TextView>(R.id.tvAboutUsContent)
        // The text is filled from a reply, so the test waits for it to be non-empty.
        waitUntil("the info page") { content.text.isNotEmpty() }
        // The page's HTML is shown as plain text, with its heading running into the body.
        assertEquals("About us We are a small shop selling clothes, things for the home and books. Orders ship within two days.",
                content.text.toString())
    }

    @Test
    fun contactUsShowsTextsAndContactBlocksAndOpensLinksInTheWebView() {
        val main = startApp()
        click(main.findViewById(R.id.ndi_contact_us))
        val title = main.findViewById<TextView>(R.id.tvInquiryTitle)
        waitUntil("the contact page") { title.text.isNotEmpty() }
        assertEquals("How can we help?", title.text.toString())
        for ((id, text) in listOf(R.id.btFirstInquiryText to "Orders", R.id.btThirdInquiryText to "Delivery",
                R.id.tvFirstContactTitle to "Call us", R.id.tvFirstContactDetails to "+1 555 0100",
                R.id.tvSecondContactLabel to "E-mail", R.id.tvSecondContactDescription to "We answer within a day."))
            assertEquals(text, main.findViewById<TextView>(id).text.toString())

        // Each link opens CheckoutView, whose WebView must have loaded the information page URL
        // built from the server's url.
        for ((id, page) in listOf(R.id.btSecondInquiryText to "returns", R.id.btForthInquiryText to "other", R.id.ibFacebook to "facebook")) {
            click(main.findViewById(id))
            val web = open(CheckoutView::class.java, nextStarted(main))
            assertEquals(server.url() + "index.php?route=information/page&page=" + page,
                    shadowOf(web.findViewById<WebView>(R.id.wbCheckout)).lastLoadedUrl)
        }

        // the page's content comes back from a parcel
        val parcel = Parcel.obtain()
        // The page's reply is wrapped in ContactUsState and written to a Parcel.
        parcel.writeParcelable(ContactUsState(Gson().fromJson(serverCall("api/mobile/ContactusPage"), ContactUsResponse::class.java)), 0)
        parcel.setDataPosition(0)
        // The state is read back from the start of the Parcel, and its first section must keep the
        // title and the fourth link.
        val back = parcel.readParcelable<ContactUsState>(javaClass.classLoader)!!.lastScreenContent!!.sections[0]
        assertEquals(listOf("How can we help?", server.url() + "index.php?route=information/page&page=other"),
                listOf(back.inquirytitle, back.fourthinquirylink))
    }
}
