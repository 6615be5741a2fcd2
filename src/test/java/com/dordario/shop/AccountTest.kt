/*
 * Drives the account screens under Robolectric from the app's start and pairs each UI step with a
 * check of what LocalSettings, Hawk or the server hold afterwards. The private helpers chain the
 * screens. openLogin taps the profile tab and opens the activity that tap started. logIn creates
 * the customer on the server while the login screen is already up, then signs in through it.
 * openRegistration reaches sign-up through the login screen's link. Field errors are found by
 * searching the window's views for their exact text, and server refusals by the latest toast's
 * text.
 */
package com.dordario.shop

import android.app.Activity
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dordario.shop.ui.editprofile.EditProfileActivity
import com.dordario.shop.ui.login.LoginActivity
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.main.profile.ProfileFragment
import com.dordario.shop.ui.main.wishlist.WishListView
import com.dordario.shop.ui.orders.OrderView
import com.dordario.shop.ui.registration.RegistrationActivity
import com.dordario.shop.ui.splash.SplashScreenActivity
import com.dordario.shop.util.Const
import com.dordario.shop.util.LocalSettings
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log in, registration, the profile tab with log out, and edit profile. */
class AccountTest : ShopTestBase() {

    /** Whether [text] is shown anywhere in [activity]'s window, a Snackbar's message included. */
    private fun shows(activity: Activity, text: String): Boolean {
        // Depth-first search: a TextView matches on exact text, and a ViewGroup matches if any
        // child does. Visibility is not checked, so a hidden view with the text still counts.
        fun has(v: View): Boolean = (v is TextView && v.text.toString() == text) ||
                (v is ViewGroup && (0 until v.childCount).any { has(v.getChildAt(it)) })
        // The decor view is the root of the whole window, so this search covers the content layout
        // and anything attached inside it, such as a Snackbar.
        return has(activity.window.decorView)
    }

    /**
     * Reads the menu item's title rather than a view. The tests expect one title when logged in
     * ("Account") and another after log out ("Sign in").
     */
    private fun profileTabTitle(main: MainActivity) =
            main.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(R.id.navProfile).title.toString()

    /** The login screen, reached from the profile tab while logged out. */
    private fun openLogin(main: MainActivity): LoginActivity {
        // This tap is expected to start the login activity only while no customer is logged in.
        // The intent it started is then handed to open.
        click(main.findViewById(R.id.navProfile))
        return open(LoginActivity::class.java, nextStarted(main))
    }

    /**
     * Fills both fields and taps sign in without checking the result. Callers look for a field
     * error in the window or for a server refusal as a toast.
     */
    private fun signIn(login: LoginActivity, email: String, password: String) {
        login.findViewById<EditText>(R.id.etRegisterEmail).setText(email)
        login.findViewById<EditText>(R.id.etRegisterPassword).setText(password)
        click(login.findViewById(R.id.btSignIn))
    }

    /**
     * Registers through the API rather than the UI, so a later sign-in has an account to find.
     * Every account made here shares the same names and password "secret1", which logIn and the
     * profile assertions rely on.
     */
    private fun registerOnServer(email: String) = serverCall("api/customer/register", "firstname" to "Ada",
            "lastname" to "Lovelace", "email" to email, "password" to "secret1", "phone" to "")

    /** Logs a customer the server knows in through the login screen; returns the main screen it opens. */
    private fun logIn(email: String): MainActivity {
        // The login screen is opened first and the account is created on the server after it. Only
        // the sign-in has to follow the registration.
        val login = openLogin(startApp())
        registerOnServer(email)
        signIn(login, email, "secret1")
        // A successful sign-in starts MainActivity from the login screen, and that new main screen
        // is returned.
        return open(MainActivity::class.java, nextStarted(login))
    }

    private fun openRegistration(main: MainActivity): RegistrationActivity {
        val login = openLogin(main)
        click(login.findViewById(R.id.tvSignUp))
        return open(RegistrationActivity::class.java, nextStarted(login))
    }

    /**
     * Fills all six registration fields with a fixed last name and password, so each case varies
     * only the first name, email, repeated password and phone. It then taps register.
     */
    private fun register(screen: RegistrationActivity, first: String, email: String, repeated: String, phone: String) {
        for ((id, text) in listOf(R.id.etFirstName to first, R.id.etLastName to "Reg", R.id.etEmail to email,
                R.id.etPassword to "secret1", R.id.etRepeatPassword to repeated, R.id.etPhone to phone))
            screen.findViewById<EditText>(id).setText(text)
        click(screen.findViewById(R.id.btRegister))
    }

    @Test
    fun logInStoresCustomerAndStatusAndOpensMainWithLoggedInTabs() {
        val main = logIn("ada@login.test")
        assertEquals(true, LocalSettings.getUserLoginStatus())
        assertEquals("ada@login.test", LocalSettings.getLoggedUser().email)
        // After sign-in the profile tab's title changes to the logged-in wording.
        assertEquals("Account", profileTabTitle(main))
    }

    @Test
    fun logInFieldErrorsAndWrongPasswordAreShownAndSkipOrBackOpenMain() {
        val login = openLogin(startApp())
        registerOnServer("bob@login.test")
        // The first two attempts each trip one check in turn: a malformed email, then a
        // five-character password.
        signIn(login, "bob-at-login.test", "secret1")
        assertTrue(shows(login, "Email format isn't valid"))
        signIn(login, "bob@login.test", "12345")
        assertTrue(shows(login, "Password can't be less than 6 characters"))
        // Only this attempt is well formed. The server's refusal arrives as a toast and the login
        // status stays false.
        signIn(login, "bob@login.test", "wrong-password")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Email or password invalid. Please try again" }
        assertEquals(false, LocalSettings.getUserLoginStatus())

        // Skip and back each start MainActivity. Each start is read off separately through
        // nextStarted.
        click(login.findViewById(R.id.skip))
        assertEquals(MainActivity::class.java.name, nextStarted(login).component!!.className)
        login.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextStarted(login).component!!.className)
    }

    @Test
    fun registeringWithThePhoneShownButNotRequiredLogsTheNewCustomerIn() {
        val screen = openRegistration(startApp())
        // Unless a setting changes it, the phone field is shown. The empty phone below is still
        // accepted because the phone is not required here.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.etPhone).visibility)
        register(screen, "Cy", "cy@register.test", "secret1", "")
        assertEquals(MainActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals(true, LocalSettings.getUserLoginStatus())
        assertEquals("cy@register.test", LocalSettings.getLoggedUser().email)
        val customer = serverCall("api/customer/login", "email" to "cy@register.test", "password" to "secret1")
        // Logging in through the API with the new credentials shows the server stored the first
        // name typed on the screen.
        assertEquals("Cy", customer.getAsJsonObject("customer").get("firstname").asString)
    }

    @Test
    fun registrationFieldErrorsRequiredPhoneRepeatedPasswordAndTheServersRefusalAreShown() {
        val main = startApp()
        // Set after the app starts and before registration opens, so the required-phone rule
        // applies to this screen.
        LocalSettings.setPhoneRequired("1")
        val screen = openRegistration(main)
        register(screen, "", "di@register.test", "secret1", "5550100")
        assertTrue(shows(screen, "Please enter your first name"))
        register(screen, "Di", "di@register.test", "secret2", "5550100")
        assertTrue(shows(screen, "Passwords do not match"))
        // The empty phone that registered fine in the previous test now fails, because the phone
        // is required.
        register(screen, "Di", "di@register.test", "secret1", "")
        assertTrue(shows(screen, "Phone number must be 6 to 13 characters"))

        // The address is registered through the API first, so the next, fully valid form passes
        // every field check and is refused by the server.
        registerOnServer("di@register.test")
        register(screen, "Di", "di@register.test", "secret1", "5550100")
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "This e-mail address is already registered" }
        assertEquals(false, LocalSettings.getUserLoginStatus())

        // A new registration screen is opened after this setting so that its phone field is built
        // hidden.
        LocalSettings.setPhoneVisibility("0")
        val hidden = openRegistration(open(MainActivity::class.java))
        assertEquals(View.GONE, hidden.findViewById<View>(R.id.etPhone).visibility)

        // closed while signing up: the request is dropped and the closed screen is not called back
        val closed = Robolectric.buildActivity(RegistrationActivity::class.java).setup()
        for ((id, text) in listOf(R.id.etFirstName to "Ed", R.id.etLastName to "Reg", R.id.etEmail to "ed@register.test",
                R.id.etPassword to "secret1", R.id.etRepeatPassword to "secret1"))
            closed.get().findViewById<EditText>(id).setText(text)
        // The click and the teardown both run while holding the server object's lock. The reply is
        // held back until the screen is destroyed only if the server's handling takes the same
        // lock.
        synchronized(server) {
            closed.get().findViewById<View>(R.id.btRegister).performClick()
            closed.pause().stop().destroy()
        }
        // The sleep leaves time for a late reply, and idling the main looper runs anything it
        // posted. Only after both do the null and false checks show that the closed screen was not
        // called back.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(closed.get()).nextStartedActivity)
        assertEquals(false, LocalSettings.getUserLoginStatus())
    }

    @Test
    fun profileTabShowsTheNameAndOpensOrdersEditProfileAndWishList() {
        val main = logIn("eve@profile.test")
        click(main.findViewById(R.id.navProfile))
        // The profile tab replaces main's page with ProfileFragment and sets the shared header
        // text.
        assertEquals(ProfileFragment::class.java, page(main)!!.javaClass)
        assertEquals("Account", main.findViewById<TextView>(R.id.tvAppHeader).text.toString())
        // The expected text has two spaces between the first and last name the server holds, so it
        // pins how the profile joins them.
        assertEquals("Ada  Lovelace", main.findViewById<TextView>(R.id.tvUserNmame).text.toString())

        // Orders and edit profile start new activities, each read off main in turn. The wish-list
        // row instead swaps main's page and retitles the header.
        click(main.findViewById(R.id.profileMyOrders))
        assertEquals(OrderView::class.java.name, nextStarted(main).component!!.className)
        click(main.findViewById(R.id.llEditProfile))
        assertEquals(EditProfileActivity::class.java.name, nextStarted(main).component!!.className)
        click(main.findViewById(R.id.llProfileWishList))
        assertEquals(WishListView::class.java, page(main)!!.javaClass)
        assertEquals("Wishlist", main.findViewById<TextView>(R.id.tvAppHeader).text.toString())

        // the drawer's wish list row, logged in
        click(main.findViewById(R.id.ndi_home))
        click(main.findViewById(R.id.ndi_wishlist))
        assertEquals(WishListView::class.java, page(main)!!.javaClass)
    }

    @Test
    fun logOutClearsCustomerTokenAndStatusAndRestartsLoggedOut() {
        val main = logIn("fay@profile.test")
        click(main.findViewById(R.id.navProfile))
        // After log out, the token, login status and the customer stored under Const.USER_KEY are
        // all gone, and the splash screen is started.
        untilExit { click(main.findViewById(R.id.llLogOut)) }
        assertNull(LocalSettings.getUserToken())
        assertEquals(false, LocalSettings.getUserLoginStatus())
        assertFalse(Hawk.contains(Const.USER_KEY))
        assertEquals(SplashScreenActivity::class.java.name, nextStarted(main).component!!.className)

        // A fresh start gets a token again but stays logged out, so the tab shows the sign-in
        // title.
        val again = startApp()
        assertNotNull(LocalSettings.getUserToken())
        assertEquals("Sign in", profileTabTitle(again))
    }

    @Test
    fun editedProfileReachesTheServerAndTheStoredCustomer() {
        val main = logIn("gus@edit.test")
        click(main.findViewById(R.id.navProfile))
        click(main.findViewById(R.id.llEditProfile))
        // left for another app and back before saving
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, nextStarted(main))
                .setup().pause().stop().restart().start().resume().get()
        // The current values appear as hints, not text. Only the first name and email are typed,
        // and the server's last name surviving the save shows that blank fields keep their values.
        val first = edit.findViewById<EditText>(R.id.etEditProfileFirstName)
        assertEquals("Ada", first.hint.toString())
        assertEquals("Password", edit.findViewById<EditText>(R.id.etEditProfileUserPassword).hint.toString())
        first.setText("Grace")

        // an e-mail another customer has: refused, said, and the screen stays
        server.call("api/customer/register", JsonObject().apply {
            addProperty("token", "another-app"); addProperty("email", "taken@edit.test"); addProperty("password", "secret2")
        })
        val email = edit.findViewById<EditText>(R.id.etEditProfileEmail)
        email.setText("taken@edit.test")
        click(edit.findViewById(R.id.btSaveChanges))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Your changes were not saved. Please try again" }
        // A refused save shows its toast and leaves the screen open.
        assertFalse(edit.isFinishing)

        email.setText("grace@edit.test")
        click(edit.findViewById(R.id.btSaveChanges))
        waitUntil("the screen to close") { edit.isFinishing }

        // After the accepted save, the stored customer and the server's record both carry the
        // edits. The server also accepts the unchanged password together with the new email.
        assertEquals("Grace", LocalSettings.getLoggedUser().firstname)
        assertEquals("grace@edit.test", LocalSettings.getLoggedUser().email)
        val customer = serverCall("api/customer/login", "email" to "grace@edit.test", "password" to "secret1").getAsJsonObject("customer")
        assertEquals("Grace", customer.get("firstname").asString)
        assertEquals("Lovelace", customer.get("lastname").asString)
    }
}
