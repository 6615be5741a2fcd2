package com.dordario.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.splash.SplashScreenActivity
import com.dordario.shop.util.LocalSettings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer
import java.security.Permission

/**
 * Runs the app against one stand-in shop server per test JVM, reached through the app's own
 * settings, and waits for the replies that the app's Rx calls hand to the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ShopTestBase {

    companion object {
        val server: ShopServer by lazy {
            ShopServer.start(0).also {
                System.setProperty("shop.api.url", it.url())
                System.setProperty("shop.store.url", it.url())
            }
        }
    }

    init {
        server
    }

    // The support library queues Snackbars in a static that outlives each test's main looper, so
    // one left showing by an earlier test would hold back the next test's Snackbars.
    @Before
    fun forgetSnackbars() {
        val manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager")
        manager.isAccessible = true
        manager.set(null, null)
    }

    fun waitUntil(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The next screen [from] started, waited for. */
    fun nextStarted(from: Activity): Intent {
        var intent: Intent? = null
        waitUntil("a started activity") {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the app at its launcher and returns the main screen it reaches. */
    fun startApp(): MainActivity {
        val splash = open(SplashScreenActivity::class.java)
        val main = nextStarted(splash)
        return open(MainActivity::class.java, main)
    }

    fun token(): String = LocalSettings.getUserToken()!!

    /** Reads the server's state through its own routes, for the token the app holds. */
    fun serverCall(route: String, vararg pairs: Pair<String, Any>): JsonObject {
        val body = JsonParser().parse("{}").asJsonObject
        body.addProperty("token", token())
        for ((k, v) in pairs) body.addProperty(k, v.toString())
        return server.call(route, body)
    }

    fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page shown in the main screen's homeContainer. */
    fun page(main: MainActivity): Any? = main.fragmentManager.findFragmentById(R.id.homeContainer)

    /**
     * Runs [block] and waits for the System.exit the app then calls (MainActivity.restartActivity):
     * the exit is refused, so the test JVM lives on. The refusal comes back through the click that
     * exited (caught here) or reaches RxJava's error handler, which only prints it.
     */
    fun untilExit(block: () -> Unit) {
        val before = System.getSecurityManager()
        var exited = false
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                exited = true
                throw SecurityException("System.exit($status) refused by the test")
            }
        })
        try {
            block()
            waitUntil("System.exit") { exited }
        } catch (e: RuntimeException) {
            if (!exited) throw e
        } finally {
            System.setSecurityManager(before)
        }
    }
}
