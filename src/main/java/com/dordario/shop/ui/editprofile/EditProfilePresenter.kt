/*
 * Sends profile changes through AuthManager on the io scheduler and handles the reply on the main
 * thread. The view is held only between subscribe and unSubscribe, and every callback reaches it
 * through a nullable reference, so a detached screen receives nothing.
 */
package com.dordario.shop.ui.editprofile

import com.dordario.shop.businesslogic.authentication.AuthManager
import com.dordario.shop.businesslogic.authentication.model.LoginResponse
import com.dordario.shop.util.LocalSettings
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EditProfilePresenter : EditProfileContract.Presenter {
  private val manger = AuthManager()
  private var view: EditProfileContract.View? = null
  override fun subscribe(view: EditProfileContract.View) {
    this.view = view
  }

  override fun unSubscribe() {
    view = null
  }

  override fun updateProfileInfo(firstName: String, lastName: String, email: String, password: String) {
    manger.updateProfileInfo(firstName, lastName, email, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<LoginResponse> {
          // No Disposable is kept, so unSubscribe does not cancel a request in flight; it only
          // drops the callbacks.
          override fun onSubscribe(d: Disposable) {
          }

          // A successful reply without a customer neither saves nor navigates, so the screen stays
          // open with no message.
          override fun onSuccess(value: LoginResponse) {
            val customer = value.customer
            if (customer != null) {
              LocalSettings.setLoggedUser(customer)
              view?.navigateToProfile()
            }
          }

          override fun onError(e: Throwable) {
            // Every error, whatever its cause, shows this same fixed message.
            view?.toastError("Your changes were not saved. Please try again")
          }
        })
  }
}
