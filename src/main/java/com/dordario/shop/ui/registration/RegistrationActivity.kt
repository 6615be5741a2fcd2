/*
 * Collects the sign-up form, checks that the two password entries match, and passes a User to
 * RegistrationPresenter, which answers through the RegistrationView methods below to show errors,
 * toggle a non-cancelable progress dialog or open the main screen. The phone field is shown or
 * hidden from a stored setting before any input is read. The companion start launches this screen,
 * with fade scene transitions on API 21 and above.
 */
package com.dordario.shop.ui.registration

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.transition.Fade
import android.view.View
import android.widget.Toast
import android.view.Window

import com.dordario.shop.R
import com.dordario.shop.businesslogic.authentication.User
import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.util.AuthUtil
import com.dordario.shop.util.LocalSettings

import kotlinx.android.synthetic.main.registration_activity.*

class RegistrationActivity : BaseView(), RegistrationContract.RegistrationView {

    // Built in onCreate with this activity as its view, before the click listener that uses it is
    // attached.
    lateinit var presenter: RegistrationPresenter
    // setCancelable(false) keeps the back key from dismissing the dialog while a request runs;
    // only showLoading(false), or the end of the screen, closes it.
    lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.registration_activity)
        // Must follow setContentView, since etPhone has to be inflated before its visibility can
        // be set.
        togglePhoneField();
        presenter = RegistrationPresenter(this)
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Signing up...")
        progressDialog.setCancelable(false)
        btRegister.setOnClickListener {
            val email = etEmail.text.toString().trim()
            val firstName = etFirstName.text.toString().trim()
            val lastName = etLastName.text.toString().trim()
            val password = etPassword.text.toString().trim()
            val repeatedPassword = etRepeatPassword.text.toString().trim()
            // The phone is read even when the field is hidden, so a hidden field passes an empty
            // string unless it was filled earlier.
            val phoneNumber = etPhone.text.toString().trim();


            // Both values are trimmed, so "abc " and "abc" count as a match; a mismatch never
            // reaches the presenter.
            if (password == repeatedPassword) {
                // The User arguments go in the order firstName, email, lastName, password, phone.
                presenter.signUpClicked(User(firstName, email, lastName, password, phoneNumber))

            } else {
                showFieldError(AuthUtil.PASSWORD_KEY, context.resources.getText(R.string.repeate_password_error_message) as String)
            }
        }
    }

    // The presenter reads its error strings through this context.
    override val context: Context
        get() = this@RegistrationActivity

    override fun navigateToHome() {
        MainActivity.start(this)
        // finish drops this screen so going back from the main screen does not return here.
        finish()
    }

    // Every field error goes to one snackbar on registerContainer; the field key is not used.
    override fun showFieldError(field: String, errorMessage: String) {
        Snackbar.make(registerContainer, errorMessage, Snackbar.LENGTH_LONG).show()
    }

    override fun toastError(errorMessage: String) {
        Toast.makeText(this@RegistrationActivity, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading(isEnabled: Boolean) {
        if (isEnabled) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    // A sign-up still running is dropped with the screen, and its dialog closed.
    override fun onDestroy() {
        presenter.unSubscribe()
        progressDialog.dismiss()
        super.onDestroy()
    }


    // Only a stored value equal to 1 shows the field; any other value uses GONE, so the field
    // takes no layout space. A null setting throws at !!.
    private fun togglePhoneField() {
        if (LocalSettings.getPhoneVisibility()!!.toInt() == 1) {
            etPhone.visibility = View.VISIBLE
        } else {
            etPhone.visibility = View.GONE

        }

    }

    companion object {

        fun start(activity: Activity) {
            // Below API 21, scene transitions are not available, so a plain start is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivity(Intent(activity, RegistrationActivity::class.java))
            } else {
                setupAnimation(activity)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity) {
            // No shared elements are passed, so only the window fades below apply.
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            // The three 1000 ms fades are set on the caller's window, so they remain on that
            // activity after it launches this one.
            activity.window.exitTransition = Fade().setDuration(1000)
            activity.window.enterTransition = Fade().setDuration(1000)
            activity.window.reenterTransition = Fade().setDuration(1000)
            activity.startActivity(Intent(activity, RegistrationActivity::class.java),
                    options.toBundle())
        }
    }
}
