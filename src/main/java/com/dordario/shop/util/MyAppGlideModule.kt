package com.dordario.shop.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Empty app module so Glide's annotation processor generates the GlideApp API.
 */
@GlideModule
 class MyAppGlideModule : AppGlideModule() {



}
