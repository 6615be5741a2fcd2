/*
 * Retrofit declarations for customer login, API login, registration and profile edit. Each one
 * posts a JSON body to a route chosen by the query string and returns a Single holding the parsed
 * reply.
 */
package com.dordario.shop.businesslogic.authentication

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.authentication.model.LoginResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthApi {

    @POST("index.php?route=api/customer/login")
    @Headers("Content-Type: application/json")
    fun doLogin(@Body authRequest: AuthRequest): Single<LoginResponse>

    /**
     * The reply is read into BaseRequest, so token is the only field kept from it.
     */
    @POST("index.php?route=api/login")
    @Headers("Content-Type: application/json")
    fun doLoginCall(@Body authRequest: LoginCallRequest): Single<BaseRequest>

    @POST("index.php?route=api/customer/register")
    @Headers("Content-Type: application/json")
    fun doRegister(@Body authRequest: RegisterAndEditRequest): Single<LoginResponse>

    @POST("index.php?route=api/customer/edit")
    @Headers("Content-Type: application/json")
    fun editProfile(@Body authRequest: RegisterAndEditRequest): Single<LoginResponse>
}
