/*
 * Base activity that passes itself to LocaleUtils.updateConfig while it is being constructed,
 * before any lifecycle callback runs.
 */
package com.dordario.shop.ui

import android.support.v7.app.AppCompatActivity

import com.dordario.shop.util.LocaleUtils

open class BaseView : AppCompatActivity() {
    init {
        LocaleUtils.updateConfig(this)
    }
}
