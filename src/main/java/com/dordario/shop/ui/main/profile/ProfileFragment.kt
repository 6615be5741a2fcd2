/*
 * Runs the profile screen: it inflates the profile layout, then wires its rows to showing orders,
 * editing the profile, opening the wish list in place of the home content, and logging out. It
 * also shows the stored user's first and last name. The wish-list row changes the host activity's
 * header before swapping fragments. Logout clears every stored login value and then restarts the
 * host activity.
 */
package com.dordario.shop.ui.main.profile

import android.app.Fragment
import android.app.FragmentTransaction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dordario.shop.R
import com.dordario.shop.ui.editprofile.EditProfileActivity
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.main.wishlist.WishListView
import com.dordario.shop.ui.orders.OrderView
import com.dordario.shop.util.LocalSettings

class ProfileFragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching it to the container because the fragment manager
        // adds the returned view itself.
        return inflater?.inflate(R.layout.profile_fragment, container, false) as View
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // getView() is set once onCreateView has returned, so the !! holds here; each row's click
        // starts a screen using the hosting activity.
        getView()!!.findViewById<LinearLayout>(R.id.profileMyOrders).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                OrderView.start(activity)
            }

        })

        getView()!!.findViewById<LinearLayout>(R.id.llEditProfile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                EditProfileActivity.start(activity)
            }

        })

        getView()!!.findViewById<LinearLayout>(R.id.llProfileWishList).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // These ids belong to the host activity's layout, not this fragment's: the logo is
                // hidden and a text header titled with the wish-list string is shown before the
                // fragment is swapped in.
                activity.findViewById<FrameLayout>(R.id.flAppLogoContainer).visibility = View.GONE
                activity.findViewById<FrameLayout>(R.id.flAppHeaderContainer).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvAppHeader).text = getString(R.string.wishlist)
                replaceFragment(WishListView())
            }

        })

        getView()!!.findViewById<LinearLayout>(R.id.llLogOut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Stored user, token and login flag are all cleared before the restart, so the
                // restarted MainActivity finds a logged-out state.
                LocalSettings.deleteLoggedUser()
                LocalSettings.deleteUserToken()
                LocalSettings.setUserLoginStatus(false)
                (activity as MainActivity).restartActivity()
            }
        })

        // Expects a logged user to be stored whenever this screen is shown, since the result is
        // used without a check.
        val customer = LocalSettings.getLoggedUser()
        // First and last name are joined with two spaces.
        getView()!!.findViewById<TextView>(R.id.tvUserNmame).text = customer.getFirstname() + "  " + customer.getLastname()
    }

    // Replace Fragments
    private fun replaceFragment(fragment: Fragment) {
        // Swaps whatever is in homeContainer with a fade and puts the transaction on the back
        // stack, so Back returns to this profile.
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.homeContainer, fragment)
                .addToBackStack(null)
                .commit()

    }
}
