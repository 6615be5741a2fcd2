/*
 * Declares the Retrofit endpoints for home content, language switching and app settings. Each one
 * is a JSON POST to an index.php route that returns an RxJava Single.
 */
package com.dordario.shop.businesslogic.home

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.authentication.model.SettingsResponse
import com.dordario.shop.businesslogic.home.model.HomeResponse
import com.dordario.shop.businesslogic.home.model.SwitchLanguageRequest

import io.reactivex.Single

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface HomeApi {

    /**
     * Takes a BaseRequest as given, so the caller decides what goes in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/mobile/HomePage")
    fun getHomeScreenContent(@Body body: BaseRequest): Single<HomeResponse>

    /**
     * The reply is typed as an org.json JSONObject rather than as a model class.
     */
    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/mobile_settings/SwitchLanguage")
    fun switchLanguage(@Body body: SwitchLanguageRequest): Single<JSONObject>

    @Headers("Content-Type: application/json")
    @POST("index.php?route=api/mobile/Settings")
    fun getSettings(@Body body: BaseRequest): Single<SettingsResponse>
}
