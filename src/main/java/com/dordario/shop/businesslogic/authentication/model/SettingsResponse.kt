/*
 * Carries four settings values, each kept as a plain String, from a settings response.
 */
package com.dordario.shop.businesslogic.authentication.model

data class SettingsResponse(val languagecode: String,
                            val phonefielddisplay:String,
                            val phonefieldrequired:String,
                            val infopagename:String)
