package com.dordario.shop

import android.app.Application
import com.orhanobut.hawk.Hawk

// Builds Hawk before any screen reads LocalSettings
class ShopApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()
    }
}
