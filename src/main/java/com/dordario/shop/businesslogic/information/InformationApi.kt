/*
 * Retrofit interface with two POST routes that fetch the about-us and contact-us content; each
 * sends a BaseRequest as JSON and returns a one-shot Single.
 */
package com.dordario.shop.businesslogic.information

import com.dordario.shop.businesslogic.BaseRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface InformationApi {

    /**
     * The route is chosen by the query string, not by the path.
     */
    @POST("index.php?route=api/information/GetInfoPage")
    @Headers(
            "Content-Type: application/json"
    )
    fun getAboutUsScreenContent(@Body body: BaseRequest): Single<AboutUsResponse>

    @POST("index.php?route=api/mobile/ContactusPage")
    @Headers(
            "Content-Type: application/json"
    )
    fun getContactUsScreenContent(@Body body: BaseRequest): Single<ContactUsResponse>
}
