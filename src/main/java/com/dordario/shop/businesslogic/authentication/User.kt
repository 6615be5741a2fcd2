/*
 * Gson maps firstName to "firstname" and email to "email", and only these two fields carry
 * @Expose.
 */
package com.dordario.shop.businesslogic.authentication

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User(@Expose @SerializedName("firstname") val firstName: String, @Expose @SerializedName("email") val email: String, val lastName: String, val password: String, val phone: String)
