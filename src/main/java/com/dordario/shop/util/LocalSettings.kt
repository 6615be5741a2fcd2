/*
 * Keeps the logged-in user's state on the device through Hawk, under the keys from Const: the
 * login flag, the Customer record, the auth token and two phone field settings. Each setter writes
 * one key and returns Hawk's success flag where it has one, and each getter reads the same key
 * back.
 */
package com.dordario.shop.util

import com.dordario.shop.businesslogic.authentication.model.Customer
import com.orhanobut.hawk.Hawk

object LocalSettings {
    // To check if user is logged or not
    fun setUserLoginStatus(status: Boolean): Boolean {
        return Hawk.put(Const.USER_LOGIN_STATUS, status)
    }

    /**
     * Returns null when the flag was never stored, which is distinct from false.
     */
    fun getUserLoginStatus(): Boolean? {
        return Hawk.get(Const.USER_LOGIN_STATUS)
    }

    // Saving user data
    fun setLoggedUser(user: Customer): Boolean {
        return Hawk.put(Const.USER_KEY, user)
    }

    fun getLoggedUser(): Customer {
        return Hawk.get(Const.USER_KEY)
    }

    fun deleteLoggedUser(): Boolean {
        return Hawk.delete(Const.USER_KEY)
    }

    // Saving token
    fun setUserToken(token: String): Boolean {
        return Hawk.put(Const.TOKEN, token)
    }

    fun getUserToken(): String? {
        return Hawk.get(Const.TOKEN)
    }

    fun deleteUserToken(): Boolean {
        return Hawk.delete(Const.TOKEN)
    }

    //Phone field dispay
    fun setPhoneVisibility(phoneVisibility: String?) {
        // A null argument leaves any stored value in place rather than clearing it.
        if (phoneVisibility != null) {
            Hawk.put(Const.phoneDisplay, phoneVisibility)
        }
    }

    fun getPhoneVisibility(): String? {
        // Falls back to "0" until a non-null value has been set.
        return if (Hawk.contains(Const.phoneDisplay)) {
            Hawk.get(Const.phoneDisplay)
        }else{
            "0"
        }
    }

    //Phone field required
    fun setPhoneRequired(phoneVisibility: String?) {
        if (phoneVisibility != null) {
            Hawk.put(Const.phoneRequired, phoneVisibility)
        }
    }

    fun getPhoneRequired(): String? {
        return if (Hawk.contains(Const.phoneRequired)) {
            Hawk.get(Const.phoneRequired)
        }else{
            "0"
        }
    }
}
