/*
 * Body for register and edit; an omitted phone defaults to "1234".
 */
package com.dordario.shop.businesslogic.authentication

data class RegisterAndEditRequest(val token: String, val firstname: String, val lastname: String, val email: String, val password: String, val phone : String = "1234")
