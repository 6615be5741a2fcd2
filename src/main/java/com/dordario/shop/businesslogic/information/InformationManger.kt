/*
 * Backs the contact-us and about-us screens' model contracts by building an InformationApi proxy
 * on each call and posting the saved user token to it.
 */
package com.dordario.shop.businesslogic.information

import com.dordario.shop.businesslogic.BaseRequest
import com.dordario.shop.ui.main.aboutus.AboutUsContract
import com.dordario.shop.ui.main.contactus.ContactUsContract
import com.dordario.shop.util.ApiUtils
import com.dordario.shop.util.LocalSettings

import io.reactivex.Single

class InformationManger:ContactUsContract.Model, AboutUsContract.Model{
    override fun getContactUsContent(): Single<ContactUsResponse> {
        // The !! throws at call time, before any Single exists, when no token is stored.
        return ApiUtils.retrofit.create(InformationApi::class.java).getContactUsScreenContent(BaseRequest(token = LocalSettings.getUserToken()!!))
    }

    override fun getAboutUsScreenContent(): Single<AboutUsResponse> {
        return ApiUtils.retrofit.create(InformationApi::class.java).getAboutUsScreenContent(BaseRequest(token = LocalSettings.getUserToken()!!))
    }
}
