/*
 * Robolectric tests of the app's start: a first start, a start with a token in LocalSettings whose
 * language was switched on the server, and a start the user leaves before the settings arrive,
 * where MainActivity must open only once the user comes back.
 */
package com.dordario.shop

import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.splash.SplashScreenActivity
import com.dordario.shop.util.LocalSettings
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Locale

class StartTest : ShopTestBase() {

    @Test
    fun firstStartStoresTokenAppliesSettingsAndOpensMain() {
        val main = startApp()
        assertNotNull(LocalSettings.getUserToken())
        assertEquals("en", Locale.getDefault().language)
        assertEquals("1", LocalSettings.getPhoneVisibility())
        assertEquals(MainActivity::class.java, main.javaClass)
    }

    @Test
    fun laterStartKeepsStoredTokenAndOpensMain() {
        val login = JsonObject()
        login.addProperty("username", "YOUR_API_USERNAME")
        login.addProperty("password", "YOUR_API_KEY")
        // The token comes straight from the server's login route, so the test knows which token
        // the app must keep rather than replace.
        val stored = server.call("api/login", login).get("token").asString
        LocalSettings.setUserToken(stored)
        serverCall("api/mobile_settings/SwitchLanguage", "language_code" to "ar")
        val main = startApp()
        assertEquals(stored, LocalSettings.getUserToken())
        assertEquals("ar", main.resources.configuration.locales[0].language)
    }

    @Test
    fun startLeftBeforeTheSettingsArriveOpensMainWhenTheUserComesBack() {
        // the server answers only once the user has left the splash screen
        val splash = synchronized(server) { Robolectric.buildActivity(SplashScreenActivity::class.java).setup().pause().stop() }
        // Waiting for the settings first means the empty next-started check below shows that the
        // stopped splash held MainActivity back, not that the settings were still on their way.
        waitUntil("the settings") { LocalSettings.getPhoneVisibility() != null }
        assertNull(shadowOf(splash.get()).nextStartedActivity)
        splash.restart().start().resume()
        assertEquals(MainActivity::class.java.name, nextStarted(splash.get()).component!!.className)
    }
}
