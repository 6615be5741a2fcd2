/*
 * Builds request bodies and passes them to AuthApi, returning the Retrofit Singles unchanged so
 * callers decide when each call runs. Registration and profile edit read the user token from
 * LocalSettings, so that token must be stored before either is called.
 */
package com.dordario.shop.businesslogic.authentication

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.businesslogic.authentication.model.LoginResponse
import com.dordario.shop.util.ApiUtils
import com.dordario.shop.util.LocalSettings
import io.reactivex.Single

class AuthManager {

    fun getToken(): Single<BaseRequest> {
        // A new service proxy is created from the shared Retrofit instance on every call, and
        // nothing is cached here.
        val api = ApiUtils.retrofit.create(AuthApi::class.java)
        val body = LoginCallRequest("YOUR_API_USERNAME", "YOUR_API_KEY")

        return api.doLoginCall(body)
    }

    fun loginViaEmail(authRequest: AuthRequest): Single<LoginResponse> {
        val api = ApiUtils.retrofit.create(AuthApi::class.java)

        return api.doLogin(authRequest)
    }

    fun registerViaEmail(user: User): Single<LoginResponse> {
        val api = ApiUtils.retrofit.create(AuthApi::class.java)
        // The !! throws a NullPointerException before any request is built if no token is stored.
        val body = RegisterAndEditRequest(token = LocalSettings.getUserToken()!!,
                firstname = user.firstName,
                lastname = user.lastName,
                email = user.email,
                password = user.password,
                phone = user.phone)

        return api.doRegister(body)
    }

    fun updateProfileInfo(firstName: String, lastName: String, email: String, password: String): Single<LoginResponse> {
        val api = ApiUtils.retrofit.create(AuthApi::class.java)
        // Here phone is sent as an empty string, which overrides the constructor default.
        val body = RegisterAndEditRequest(token = LocalSettings.getUserToken()!!,
                firstname = firstName,
                lastname = lastName,
                email = email,
                password = password,
                phone = "")

        return api.editProfile(body)
    }
}
