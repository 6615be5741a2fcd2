/*
 * Shows the full-screen login form, reads the email and password when sign-in is tapped, and hands
 * them to LoginPresenter. The presenter then drives the progress dialog, error messages and
 * navigation through the LoginView methods this activity implements. The companion start opens the
 * screen and closes the calling activity, using a fade scene transition on API 21 and above.
 * LocalSettings.getUserLoginStatus() is shared with the presenter: a successful sign-in sets it to
 * true, and onStart then sends the user straight home.
 */
package com.dordario.shop.ui.login

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.transition.Fade
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dordario.shop.R
import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.ui.registration.RegistrationActivity
import com.dordario.shop.util.LocalSettings

class LoginActivity : BaseView(), LoginContract.LoginView {

    override fun getContext(): Context = this

    companion object {

        /**
         * Both branches finish the calling activity, so it is not left on the back stack under the
         * login screen.
         */
        fun start(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val startActivityIntent = Intent(activity, LoginActivity::class.java)
                activity.startActivity(startActivityIntent)
                activity.finish()
            } else {
                setupAnimation(activity)
            }
        }

        /**
         * Sets one-second fades on the caller's window for exit, enter and reenter, then starts
         * this activity with the scene-transition bundle.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun setupAnimation(activity: Activity) {
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            //Fade animation for entering exit and reentering
            activity.window.run {
                exitTransition = Fade().setDuration(1000)
                enterTransition = Fade().setDuration(1000)
                reenterTransition = Fade().setDuration(1000)
            }
            val startActivityIntent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(startActivityIntent, options.toBundle())
            activity.finish()
        }
    }

    lateinit var presenter: LoginContract.LoginPresenter
    lateinit var progressDialog: ProgressDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.login_activity)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        presenter = LoginPresenter(this)
        // Created once here and reused by showLoading; it is non-cancelable so the user cannot
        // dismiss it while the request is running.
        progressDialog = ProgressDialog(this)

        with(progressDialog) {
            setMessage("Signing In...")
            setCancelable(false)
        }


        // Skipping sign-in goes straight to the home screen without changing the login status.
        findViewById<TextView>(R.id.skip).setOnClickListener { navigateToHome() }

        //change to sign up when user clicks on sign up text
        findViewById<TextView>(R.id.tvSignUp).setOnClickListener {
            navigateToSignUp()
        }

        //get user data when clicked on sign in btn
        findViewById<Button>(R.id.btSignIn).setOnClickListener {
            //validate user input
            val email = findViewById<TextInputEditText>(R.id.etRegisterEmail).text.toString().trim()
            // Both values are trimmed, so input of only spaces reaches validation as an empty
            // string.
            val password = findViewById<EditText>(R.id.etRegisterPassword).text.toString().trim()

            presenter.emailSignInClicked(email, password)

        }

        findViewById<ImageView>(R.id.btFacebook).setOnClickListener {}

    }

    /**
     * Only the message is shown, as a long Snackbar anchored to the loginContainer layout.
     */
    override fun showFieldError(field: String, errorMessage: String) {
        Snackbar.make(findViewById<LinearLayout>(R.id.loginContainer), errorMessage, Snackbar.LENGTH_LONG).show()
    }

    override fun navigateToHome() {
        MainActivity.start(this)
    }

    private fun navigateToSignUp() {
        RegistrationActivity.start(this)
    }

    /**
     * True shows the shared dialog and false dismisses it; the presenter passes true before the
     * request and false in every outcome.
     */
    override fun showLoading(isEnabled: Boolean) {
        if (isEnabled) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The comparison with == true makes a null status count as logged out, and the else branch
        // then stores false in place of null.
        if (LocalSettings.getUserLoginStatus() == true) {
            navigateToHome()
        } else {
            LocalSettings.setUserLoginStatus(false)
        }
    }

    override fun showSignInFailedError() {
        Toast.makeText(this, "Invalid Email or Password", Toast.LENGTH_SHORT).show()
    }

    override fun toastError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Back closes the login screen and opens the home screen instead of returning to an earlier
     * activity.
     */
    override fun onBackPressed() {
        finish()
        navigateToHome()

    }
}
