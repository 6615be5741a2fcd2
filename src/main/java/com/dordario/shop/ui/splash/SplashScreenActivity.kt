/*
 * Full-screen splash that picks the startup path. With a stored user token it fetches settings
 * directly; otherwise it first requests a token, and the presenter then fetches settings. When
 * settings arrive, the presenter calls navigateToNextScreen.
 */
package com.dordario.shop.ui.splash

import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager

import com.dordario.shop.ui.BaseView
import com.dordario.shop.ui.main.MainActivity
import com.dordario.shop.util.LocalSettings

class SplashScreenActivity : BaseView(), SplashScreenContract.View {
    override fun navigateToNextScreen() {
            MainActivity.start(this)
    }

    lateinit var presenter: SplashScreenContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        presenter = SplashScreenPresenter()
        presenter.subscribe(this)
        if (LocalSettings.getUserToken() != null) {
            presenter.getSettings()
            Log.e("token_key_state","token has been stored locally and loaded from settings")
        } else {
            Log.e("token_key_state","login key not found locally and been requested")
            presenter.getLoginToken()
        }
    }


    override fun onStop() {
        super.onStop()
        // Clears the presenter's view, so a settings result arriving after this point does not
        // navigate until the screen comes back.
        presenter.unSubscribe()
    }

    override fun onRestart() {
        super.onRestart()
        presenter.subscribe(this)
    }
}
