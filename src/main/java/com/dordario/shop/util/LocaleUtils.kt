package com.dordario.shop.util

import android.content.res.Configuration
import android.view.ContextThemeWrapper
import com.orhanobut.hawk.Hawk
import java.util.Locale

/**
 * The chosen language is kept in Hawk, so it is applied again after the process restarts.
 */
object LocaleUtils {

    private const val LANGUAGE = "language"

    fun setLocale(locale: Locale) {
        Hawk.put(LANGUAGE, locale.language)
        Locale.setDefault(locale)
    }

    // Runs in the activity's constructor, where only an override configuration can be applied
    fun updateConfig(wrapper: ContextThemeWrapper) {
        val language: String = Hawk.get(LANGUAGE) ?: return
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        wrapper.applyOverrideConfiguration(config)
    }
}
