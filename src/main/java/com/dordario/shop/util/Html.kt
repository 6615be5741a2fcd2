package com.dordario.shop.util

import android.os.Build
import android.text.Spanned

class Html {
    companion object {
        @Suppress("DEPRECATION")
        fun fromHtml(source: String): Spanned {

            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // Same parsing mode on every API level, so spans and line breaks render alike.
                return android.text.Html.fromHtml(source, android.text.Html.FROM_HTML_MODE_LEGACY)
            else
                return android.text.Html.fromHtml(source)
        }
    }
}
