/*
 * Body sent to switch language, holding the user token and language code.
 */
package com.dordario.shop.businesslogic.home.model

data class SwitchLanguageRequest(val token:String, val language_code:String)
