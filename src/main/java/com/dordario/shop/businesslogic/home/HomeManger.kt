/*
 * Implements the home screen model by passing request bodies to a new HomeApi proxy on each call.
 * Language switching and settings read the stored user token themselves, while the home content
 * call sends whatever BaseRequest the caller built.
 */
package com.dordario.shop.businesslogic.home

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.authentication.model.SettingsResponse
import com.dordario.shop.businesslogic.home.model.HomeResponse
import com.dordario.shop.businesslogic.home.model.SwitchLanguageRequest
import com.dordario.shop.ui.main.home.HomeContract
import com.dordario.shop.util.ApiUtils
import com.dordario.shop.util.LocalSettings

import io.reactivex.Single

import org.json.JSONObject

class HomeManger : HomeContract.Model {
    override fun getHomeScreenContent(body: BaseRequest): Single<HomeResponse> {
        val api = ApiUtils.retrofit.create(HomeApi::class.java)
        return api.getHomeScreenContent(body)
    }

    override fun switchLanguage(lang: String): Single<JSONObject> {
        val api = ApiUtils.retrofit.create(HomeApi::class.java)
        // Fails with a NullPointerException when no token is stored, as getSettings does too.
        val token = LocalSettings.getUserToken()!!
        return api.switchLanguage(SwitchLanguageRequest(token, lang))
    }

    override fun getSettings(): Single<SettingsResponse> {
        val api = ApiUtils.retrofit.create(HomeApi::class.java)
        val token = LocalSettings.getUserToken()!!
        return api.getSettings(BaseRequest(token))
    }
}
