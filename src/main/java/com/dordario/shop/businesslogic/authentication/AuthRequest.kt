/*
 * Login body that pairs an email and password with a token.
 */
package com.dordario.shop.businesslogic.authentication

data class AuthRequest(val token: String, val email: String, val password: String)
