/*
 * Callback reporting a clicked product option with two string values.
 */
package com.dordario.shop.ui.product

interface OptionItemListener {
    fun onOptionItemClicked(price: String, prifex: String)
}
