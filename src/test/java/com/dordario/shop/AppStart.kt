/*
 * Starts the app under Robolectric, waits for the home list to get sections, and lays the window
 * out at a fixed size. It then prints the server URL, token, bottom-tab titles, drawer texts and
 * every visible text on the home page.
 */
package com.dordario.shop

import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordario.shop.ui.drawer.NavigationDrawerItem
import org.junit.Test

/**
 * The app's start on this machine (see README): the launcher screen runs under Robolectric against
 * the stand-in shop server, and the main screen it reaches is printed. Not part of the test suite.
 */
class AppStart : ShopTestBase() {

    @Test
    fun start() {
        println("Stand-in shop server: " + server.url())
        val main = startApp()
        val home = main.findViewById<RecyclerView>(R.id.rvHome)
        waitUntil("the home page") { home.adapter != null && home.adapter!!.itemCount > 0 }
        val root = main.window.decorView
        // An explicit measure and layout at 1080 by 4000 gives the views their sizes. The tall
        // height lets the RecyclerView bind more rows than a phone-sized window would, so more of
        // the home page gets printed.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        println("Main screen: " + main.javaClass.simpleName + ", token " + token())
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        println("Bottom tabs: " + (0 until tabs.size()).map { tabs.getItem(it).title })
        val rows = ArrayList<String>()
        texts(main.findViewById(R.id.drawer_view), rows)
        println("Drawer: $rows")
        println("Home sections: " + home.adapter!!.itemCount)
        val shown = ArrayList<String>()
        texts(home, shown)
        println("Home page shows: $shown")
    }

    private fun texts(view: View, into: MutableList<String>) {
        // A view that is not VISIBLE prunes its whole subtree, so texts under a GONE or INVISIBLE
        // parent are skipped. Blank texts are dropped as well.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
    }
}
