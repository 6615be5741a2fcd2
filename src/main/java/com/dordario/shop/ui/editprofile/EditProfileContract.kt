/*
 * Links the edit-profile screen to its presenter: the presenter takes the four entered fields, and
 * the view shows the result.
 */
package com.dordario.shop.ui.editprofile

import com.dordario.shop.MvpArcheticture

interface EditProfileContract {
  interface View : MvpArcheticture.BaseView {
    fun navigateToProfile()
    fun toastError(errorMessage: String)
  }
  interface Presenter : MvpArcheticture.BasePresenter<View> {
    fun updateProfileInfo(firstName:String,lastName:String,email:String,password:String)
  }
}
