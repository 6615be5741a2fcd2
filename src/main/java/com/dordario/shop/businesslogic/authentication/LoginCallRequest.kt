/*
 * Credentials body posted by doLoginCall, whose reply carries a token.
 */
package com.dordario.shop.businesslogic.authentication

data class LoginCallRequest(val username: String, val password: String)
