/*
 * Runs the shop's main screen, which swaps fragments inside homeContainer, shows either the logo
 * or a text header in the toolbar, and builds the side navigation drawer. The bottom navigation
 * menu is chosen from the login status only once, in onCreate. Each tab selection then either
 * replaces the fragment or opens another screen, and fixes the tab look again. The presenter is
 * attached in onCreate and detached in onStop. Through restartActivity, a language switch can
 * relaunch the whole app.
 */
package com.dordario.shop.ui.main

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.app.Fragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dordario.shop.R
import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.cart.CartView
import com.dordario.shop.ui.drawer.NavigationDrawer
import com.dordario.shop.ui.login.LoginActivity
import com.dordario.shop.ui.main.home.HomeFragment
import com.dordario.shop.ui.main.profile.ProfileFragment
import com.dordario.shop.util.LocalSettings

class MainActivity : BaseView(), MainContract.View {
    lateinit var navigationDrawer: NavigationDrawer
    lateinit var presenter: MainContract.Presenter
    /**
     * Returning true marks the tapped item as selected, and that includes Cart even though Cart
     * opens a new screen. Returning false for any other id leaves the current selection unchanged.
     */
    private val onBottomNavigationItemSelected = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navHome -> {
                    replaceFragment(HomeFragment())
                    // Home shows the logo, hides the text header and clears its text.
                    updateTitleBarViews(true, false, "")
                    // Run again after every selection so that each item view's checked look is
                    // resynced with its menu data.
                    findViewById<BottomNavigationView>(R.id.bottomNavigation).disableShiftMode()
                    return true
                }
                R.id.navProfile -> {
                    // Only an explicit true counts as logged in. Any other value sends the user to
                    // the login screen.
                    if (LocalSettings.getUserLoginStatus() == true) {
                        updateTitleBarViews(false,true,getString(R.string.account))
                        replaceFragment(ProfileFragment())
                    } else {
                        // When the user is logged out, the title bar and the shown fragment are
                        // left as they were.
                        LoginActivity.start(this@MainActivity)
                    }
                    findViewById<BottomNavigationView>(R.id.bottomNavigation).disableShiftMode()
                    return true
                }
                R.id.navSearch -> {
                    onSearchRequested()
                    findViewById<BottomNavigationView>(R.id.bottomNavigation).disableShiftMode()
                    return true
                }
                R.id.navCart -> {
                    CartView.start(this@MainActivity)
                    return true
                }
            }
            return false
        }
    }
    companion object {
        /**
         * Both branches finish the calling activity, so it is not left behind this screen on the
         * back stack.
         */
        fun start(activity: Activity){
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                    activity.startActivity(Intent(activity,MainActivity::class.java))
                    activity.finish()
                }
                else -> setupAnimation(activity)
            }
        }
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity) {
            val options: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(activity)
            // The 1000 ms fades are set on the caller's window, so they shape how the caller
            // leaves and how this screen arrives.
            activity.window.exitTransition = Fade().setDuration(1000)
            activity.window.enterTransition = Fade().setDuration(1000)
            activity.window.reenterTransition = Fade().setDuration(1000)
            activity.startActivity(Intent(activity,MainActivity::class.java),options.toBundle())
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The first HomeFragment is not added to the back stack, so pressing back from it never
        // leaves the container empty.
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.homeContainer,HomeFragment()).commit()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        //let's make presenter
        presenter = MainPresenter().also {
            // subscribe has to run before the drawer is built, because the drawer receives this
            // same presenter.
            it.subscribe(this)
        }
        // This will populate the bottom navigation view from a menu resource file then choose menu depend on logged or not
        when {
            // The menu is inflated only here, so a later change to the login status does not
            // change the tabs while this activity lives.
            LocalSettings.getUserLoginStatus() == true -> findViewById<BottomNavigationView>(R.id.bottomNavigation).inflateMenu(R.menu.bottom_navigation_logged_in)
            else -> findViewById<BottomNavigationView>(R.id.bottomNavigation).inflateMenu(R.menu.bottom_navigation_logged_out)
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener(onBottomNavigationItemSelected)
        findViewById<BottomNavigationView>(R.id.bottomNavigation).disableShiftMode()

        // The toolbar cart button opens the same cart screen as the Cart tab.
        findViewById<ImageButton>(R.id.ibGoToCart).setOnClickListener { CartView.start(this@MainActivity) }

        //let's make navigation drawer
        initializeNavigationDrawer()
    }

    private fun initializeNavigationDrawer(){
        val mDrawerToggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(this, findViewById(R.id.drawerLayout), findViewById(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }
            // Hides the soft keyboard when the drawer opens, so it does not cover the drawer, and
            // only when some view has focus.
            override fun onDrawerOpened(drawerView: View) {
                val view = currentFocus
                if (view != null) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
                super.onDrawerOpened(drawerView)
            }
        }
        // syncState aligns the hamburger icon with the drawer's current open or closed state.
        mDrawerToggle.syncState()
        mDrawerToggle.isDrawerIndicatorEnabled = true
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(mDrawerToggle)

        //let's initialize our navigation drawer by this
        val mFragmentManager: FragmentManager = fragmentManager
        val flAppLogoContainer: FrameLayout = findViewById(R.id.flAppLogoContainer)
        val flAppHeaderContainer: FrameLayout = findViewById(R.id.flAppHeaderContainer)
        val tvAppHeader: TextView = findViewById(R.id.tvAppHeader)
        // closeDrawer is supplied here because only this activity knows the DrawerLayout. It
        // closes the drawer that sits at the START edge.
        navigationDrawer = object : NavigationDrawer(this@MainActivity,mFragmentManager,flAppLogoContainer,flAppHeaderContainer,tvAppHeader,presenter){
            override fun closeDrawer() {
                this@MainActivity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
            }
        }
        // Home is marked as selected to match the HomeFragment loaded in onCreate.
        navigationDrawer.ndiHome.setSelected(true)
        navigationDrawer.setRowsData()
        val linearLayout = findViewById<View>(R.id.drawer_view) as LinearLayout
        // The drawer view is added in code and fills drawer_view.
        linearLayout.addView(navigationDrawer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("RestrictedApi")
    //this function for disable shift mode
    fun BottomNavigationView.disableShiftMode() {
        val menuView = getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShiftingMode(false)
                item.setChecked(item.itemData.isChecked)
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalStateException) {
        }
    }
    /**
     * For example, (false, true, "Account") hides the logo, shows the text header and sets it to
     * "Account". The text is always overwritten, even when its container is hidden.
     */
    fun updateTitleBarViews(logoContainer : Boolean, textContainer: Boolean, textString: String){
        if(logoContainer){
            findViewById<FrameLayout>(R.id.flAppLogoContainer).visibility = View.VISIBLE
        }else{
            findViewById<FrameLayout>(R.id.flAppLogoContainer).visibility = View.GONE
        }
        if (textContainer){
            findViewById<FrameLayout>(R.id.flAppHeaderContainer).visibility = View.VISIBLE
        }else{
            findViewById<FrameLayout>(R.id.flAppHeaderContainer).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvAppHeader).text= textString
    }
    /**
     * When the drawer is open, back only closes it. Otherwise the normal back handling pops the
     * fragment back stack or leaves the screen.
     */
    override fun onBackPressed() {
        when {
            findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)-> findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
            else -> super.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // After this, presenter results no longer reach this view, so a language reply arriving
        // later does not restart the app.
        presenter.unSubscribe()
    }

    override fun onRestart() {
        super.onRestart()
        presenter.subscribe(this)
    }

    override fun restartActivity() {
        // Takes the app's own launch intent and starts a fresh task with its component, clearing
        // the current stack. The process then exits, so everything starts again from scratch. The
        // !! throws if the package has no launch intent.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        startActivity(Intent.makeRestartActivityTask(intent!!.component))
        System.exit(0)
    }

    /**
     * Unlike the first fragment, each replacement is added to the back stack, so back returns to
     * the fragment shown before.
     */
    private fun replaceFragment(fragment: Fragment) {
        fragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.homeContainer, fragment)
                .addToBackStack(null)
                .commit()
    }
}
