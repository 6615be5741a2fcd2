/*
 * Lets the logged-in user edit first name, last name, email and password. The fields start with
 * the current values shown only as hints. Save reads the trimmed text and hands it to the
 * presenter, which calls back navigateToProfile on success or toastError on failure. The presenter
 * is attached in onCreate and onRestart and detached in onStop, so results that arrive while the
 * screen is stopped reach no view.
 */
package com.dordario.shop.ui.editprofile

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.dordario.shop.R
import com.dordario.shop.ui.BaseView
import com.dordario.shop.util.LocalSettings

class EditProfileActivity : BaseView(), EditProfileContract.View {

  companion object {
    /**
     * Same launch pattern as the other screens: a plain start before Lollipop, fade transitions
     * from then on.
     */
    fun start(activity: Activity) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        activity.startActivity(Intent(activity, EditProfileActivity::class.java))
      } else {
        setupAnimation(activity)
      }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setupAnimation(activity: Activity) {
      val options = ActivityOptions.makeSceneTransitionAnimation(activity)
      // Each fade lasts 1000 ms and is set on the caller's window, not on this screen's window.
      activity.window.exitTransition = Fade().setDuration(1000)
      activity.window.enterTransition = Fade().setDuration(1000)
      activity.window.reenterTransition = Fade().setDuration(1000)
      activity.startActivity(Intent(activity, EditProfileActivity::class.java), options.toBundle())
    }
  }

  /**
   * Created once in onCreate; it must be subscribed before updateProfileInfo can report back to
   * this view.
   */
  private lateinit var presnter: EditProfileContract.Presenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.edit_profile_activity)
    presnter = EditProfilePresenter()
    presnter.subscribe(this)
    val loggedUser = LocalSettings.getLoggedUser()
    // These are hints, not text, so a field left untouched is sent as an empty string rather than
    // as the current value.
    findViewById<EditText>(R.id.etEditProfileFirstName).hint = loggedUser.firstname
    findViewById<EditText>(R.id.etEditProfileLastName).hint = loggedUser.lastname
    findViewById<EditText>(R.id.etEditProfileEmail).hint = loggedUser.email
    findViewById<EditText>(R.id.etEditProfileUserPassword).hint = getString(R.string.password)

    findViewById<Button>(R.id.btSaveChanges).setOnClickListener {
      // Every field is trimmed; a field holding only spaces becomes "".
      val firstName = findViewById<EditText>(R.id.etEditProfileFirstName).text.toString().trim()
      val lastName = findViewById<EditText>(R.id.etEditProfileLastName).text.toString().trim()
      val email = findViewById<EditText>(R.id.etEditProfileEmail).text.toString().trim()
      val password = findViewById<EditText>(R.id.etEditProfileUserPassword).text.toString().trim()

      presnter.updateProfileInfo(firstName, lastName, email, password)
    }
  }

  override fun onStop() {
    super.onStop()
    // After this, results are not delivered until onRestart attaches the same presenter again.
    presnter.unSubscribe()
  }

  override fun onRestart() {
    super.onRestart()
    presnter.subscribe(this)
  }
  override fun navigateToProfile() {
    // Returns to the previous screen by closing this one through normal back handling.
    onBackPressed()
  }

  override fun toastError(errorMessage: String) {
    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
  }
}
