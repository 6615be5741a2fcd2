/*
 * Builds the app's side menu as a view. It inflates a layout of six NavigationDrawerItem rows and
 * registers itself as their click listener. On a click it either swaps the fragment in
 * homeContainer and toggles the toolbar between a logo and a titled header, or asks the presenter
 * to switch language. Selection lives in each row's flag, and setRowsData repaints every row from
 * those flags, so the two always run together. Each screen change is posted on a Handler after the
 * drawer closes, and a new switch cancels any pending one; subclasses supply closeDrawer.
 */
package com.dordario.shop.ui.drawer;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordario.shop.R;
import com.dordario.shop.ui.login.LoginActivity;
import com.dordario.shop.ui.main.MainContract;
import com.dordario.shop.ui.main.aboutus.AboutUsFragment;
import com.dordario.shop.ui.main.categories.CategoriesFragment;
import com.dordario.shop.ui.main.contactus.ContactUsView;
import com.dordario.shop.ui.main.home.HomeFragment;
import com.dordario.shop.ui.main.wishlist.WishListView;
import com.dordario.shop.util.LocalSettings;

public abstract class NavigationDrawer extends LinearLayout implements View.OnClickListener {

  private Activity activity;
  private FragmentManager fragmentManager;
  /**
   * These two containers are shown in turn: home shows logoContainer and hides headerContainer,
   * while every other screen does the reverse and also sets title.
   */
  public FrameLayout logoContainer, headerContainer;
  public TextView title;
  private MainContract.Presenter presenter;
  /**
   * Created on the first switch and reused afterwards, so removeCallbacksAndMessages can cancel a
   * navigation that has not run yet; new Handler() binds to the calling thread's looper, so the
   * first switch must run on a looper thread such as the main thread.
   */
  private Handler handler;

  public NavigationDrawerItem ndiHome, ndiCategories, ndiWishList, ndiAboutUs, ndiContactUs,
      ndiLanguage;

  public NavigationDrawer(Activity context, FragmentManager fragmentManager,
      FrameLayout logoContainer, FrameLayout headerContainer, TextView title,
      MainContract.Presenter presenter) {
    super(context);
    this.activity = context;
    this.fragmentManager = fragmentManager;
    this.logoContainer = logoContainer;
    this.headerContainer = headerContainer;
    this.title = title;
    this.presenter = presenter;
    // initialization must run first because setRowsData dereferences the row fields it assigns;
    // since every row starts unselected, all six are first drawn in drawer_color.
    initialization();
    setRowsData();
  }

  private void initialization() {
    LayoutInflater inflater = LayoutInflater.from(activity);
    // attachToRoot is true, so the inflated rows become children of this LinearLayout and the
    // findViewById calls below search this view.
    inflater.inflate(R.layout.navigation_drawer, this, true);
    // The cast assumes the layout declares each of these ids as a NavigationDrawerItem; any other
    // view type throws ClassCastException here.
    ndiHome = ((NavigationDrawerItem) findViewById(R.id.ndi_home));
    ndiHome.setOnClickListener(this);

    ndiCategories = ((NavigationDrawerItem) findViewById(R.id.ndi_categories));
    ndiCategories.setOnClickListener(this);

    ndiWishList = ((NavigationDrawerItem) findViewById(R.id.ndi_wishlist));
    ndiWishList.setOnClickListener(this);

    ndiAboutUs = ((NavigationDrawerItem) findViewById(R.id.ndi_about_us));
    ndiAboutUs.setOnClickListener(this);

    ndiContactUs = ((NavigationDrawerItem) findViewById(R.id.ndi_contact_us));
    ndiContactUs.setOnClickListener(this);

    ndiLanguage = ((NavigationDrawerItem) findViewById(R.id.ndi_language));
    ndiLanguage.setOnClickListener(this);
  }

  /**
   * Repaints all six rows from their selection flags: the selected row gets colorPrimary and the
   * others drawer_color, while labels and icons stay the same. For example, after a switch to
   * categories, ndiCategories is drawn in colorPrimary and the other five in drawer_color. It must
   * follow every selection change, because setSelected only stores a flag.
   */
  public void setRowsData() {
    if (ndiHome.isSelected()) {
      ndiHome.setItemData(activity.getString(R.string.home), R.drawable.home,
          ContextCompat.getColor(activity, R.color.colorPrimary));
    } else {
      ndiHome.setItemData(activity.getString(R.string.home), R.drawable.home,
          ContextCompat.getColor(activity, R.color.drawer_color));
    }

    if (ndiCategories.isSelected()) {
      ndiCategories.setItemData(activity.getString(R.string.categories), R.drawable.categories,
          ContextCompat.getColor(activity, R.color.colorPrimary));
    } else {
      ndiCategories.setItemData(activity.getString(R.string.categories), R.drawable.categories,
          ContextCompat.getColor(activity, R.color.drawer_color));
    }

    if (ndiWishList.isSelected()) {
      ndiWishList.setItemData(activity.getString(R.string.wishlist), R.drawable.favourites,
          ContextCompat.getColor(activity, R.color.colorPrimary));
    } else {
      ndiWishList.setItemData(activity.getString(R.string.wishlist), R.drawable.favourites,
          ContextCompat.getColor(activity, R.color.drawer_color));
    }

    if (ndiAboutUs.isSelected()) {
      ndiAboutUs.setItemData(activity.getString(R.string.about_us), R.drawable.about_us,
          ContextCompat.getColor(activity, R.color.colorPrimary));
    } else {
      ndiAboutUs.setItemData(activity.getString(R.string.about_us), R.drawable.about_us,
          ContextCompat.getColor(activity, R.color.drawer_color));
    }

    if (ndiContactUs.isSelected()) {
      ndiContactUs.setItemData(activity.getString(R.string.contactUs), R.drawable.help,
          ContextCompat.getColor(activity, R.color.colorPrimary));
    } else {
      ndiContactUs.setItemData(activity.getString(R.string.contactUs), R.drawable.help,
          ContextCompat.getColor(activity, R.color.drawer_color));
    }

    if (ndiLanguage.isSelected()) {
      // The language row uses setItemDataWithIcons, which sets its icon directly instead of
      // loading it through Picasso as the other rows do.
      ndiLanguage.setItemDataWithIcons(activity.getString(R.string.language),
          R.drawable.ic_language_primary_24dp,
          ContextCompat.getColor(activity, R.color.colorPrimary));
    } else {
      ndiLanguage.setItemDataWithIcons(activity.getString(R.string.language),
          R.drawable.ic_language_primary_24dp,
          ContextCompat.getColor(activity, R.color.drawer_color));
    }
  }

  /**
   * Replaces whatever homeContainer holds and pushes the transaction onto the back stack with no
   * name, so Back returns to the previous screen.
   */
  private void replaceFragment(Fragment fragment) {
    fragmentManager.beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .replace(R.id.homeContainer, fragment)
        .addToBackStack(null)
        .commit();
  }

  @Override public void onClick(View v) {
    // The clicked view's id is the row id the switch expects; passing true means a tap posts its
    // navigation with a 0 ms delay.
    switchToItem(v.getId(), true);
  }

  public abstract void closeDrawer();

  /**
   * resId should be one of the six row ids; any other id still closes the drawer and cancels
   * pending work but selects nothing. noDelay chooses 0 ms or 500 ms. For example,
   * switchToItem(R.id.ndi_home, false) repaints the rows at once and replaces the fragment half a
   * second later.
   */
  public void switchToItem(int resId, boolean noDelay) {
    long delay = 500;
    closeDrawer();
    if (handler == null) {
      handler = new Handler();
    } else {
      // Clearing everything pending means a second tap within the delay replaces the first
      // navigation instead of running both.
      handler.removeCallbacksAndMessages(null);
    }
    switch (resId) {
      case R.id.ndi_home:
        {
          ndiHome.setSelected(true);
          ndiCategories.setSelected(false);
          ndiWishList.setSelected(false);
          ndiContactUs.setSelected(false);
          ndiAboutUs.setSelected(false);
          ndiLanguage.setSelected(false);
          setRowsData();
          // Even with a 0 delay the work is queued rather than run inline, so the fragment swap
          // happens on a later loop pass, after closeDrawer and the repaint.
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              logoContainer.setVisibility(VISIBLE);
              headerContainer.setVisibility(GONE);
              replaceFragment(new HomeFragment());
            }
          }, noDelay ? 0 : delay);
          break;
        }

      case R.id.ndi_categories:
        {
          ndiHome.setSelected(false);
          ndiCategories.setSelected(true);
          ndiWishList.setSelected(false);
          ndiContactUs.setSelected(false);
          ndiAboutUs.setSelected(false);
          ndiLanguage.setSelected(false);
          setRowsData();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              logoContainer.setVisibility(GONE);
              headerContainer.setVisibility(VISIBLE);
              title.setText(activity.getResources().getString(R.string.categories));
              replaceFragment(new CategoriesFragment());
            }
          }, noDelay ? 0 : delay);
          break;
        }

      case R.id.ndi_wishlist:
        {
          ndiHome.setSelected(false);
          ndiCategories.setSelected(false);
          ndiWishList.setSelected(true);
          ndiContactUs.setSelected(false);
          ndiAboutUs.setSelected(false);
          ndiLanguage.setSelected(false);
          setRowsData();
          handler.postDelayed(new Runnable() {
            @Override public void run() {

              // The login status is checked for null before it is unboxed, so an unknown status is
              // handled like a logged-out one and opens the login screen; in that case the
              // wishlist row still stays marked as selected.
              if (LocalSettings.INSTANCE.getUserLoginStatus() != null && LocalSettings.INSTANCE
                  .getUserLoginStatus()) {
                logoContainer.setVisibility(GONE);
                headerContainer.setVisibility(VISIBLE);
                title.setText(activity.getResources().getString(R.string.wishlist));
                replaceFragment(new WishListView());
              } else {
                LoginActivity.Companion.start(activity);
              }
            }
          }, noDelay ? 0 : delay);
          break;
        }

      case R.id.ndi_about_us:
        {
          ndiHome.setSelected(false);
          ndiCategories.setSelected(false);
          ndiWishList.setSelected(false);
          ndiContactUs.setSelected(false);
          ndiAboutUs.setSelected(true);
          ndiLanguage.setSelected(false);
          setRowsData();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              logoContainer.setVisibility(GONE);
              headerContainer.setVisibility(VISIBLE);
              title.setText(activity.getResources().getString(R.string.about_us));
              replaceFragment(new AboutUsFragment());
            }
          }, noDelay ? 0 : delay);
          break;
        }

      case R.id.ndi_contact_us:
        {
          ndiHome.setSelected(false);
          ndiCategories.setSelected(false);
          ndiWishList.setSelected(false);
          ndiContactUs.setSelected(true);
          ndiAboutUs.setSelected(false);
          ndiLanguage.setSelected(false);
          setRowsData();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              logoContainer.setVisibility(GONE);
              headerContainer.setVisibility(VISIBLE);
              title.setText(activity.getResources().getString(R.string.contactUs));
              replaceFragment(new ContactUsView());
            }
          }, noDelay ? 0 : delay);
          break;
        }

      case R.id.ndi_language:
        {
          ndiHome.setSelected(false);
          ndiCategories.setSelected(false);
          ndiWishList.setSelected(false);
          ndiContactUs.setSelected(false);
          ndiAboutUs.setSelected(false);
          ndiLanguage.setSelected(true);
          setRowsData();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              // The language is chosen by the row's current label: exactly "English" sends "en",
              // and any other text sends "ar". setRowsData sets that label from R.string.language,
              // so the result depends on which localized string is active.
              if (ndiLanguage.getText().equals("English")) {
                presenter.switchLanguage("en");
              } else {
                presenter.switchLanguage("ar");
              }
            }
          }, noDelay ? 0 : delay);
          break;
        }
    }
  }
}
