package com.dordario.shop.util

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Single shared Retrofit instance, built on first access so the client and its interceptor are
 * created once per process.
 */
object ApiUtils {

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            // The shop server; the system property points runs and tests at another one
            .baseUrl(System.getProperty("shop.api.url", "https://shop.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getOkHttpClient())
            .build()
    }

    /**
     * Both read and connect time out after 60 seconds; a slower server surfaces as an error in the
     * Rx stream.
     */
    private fun getOkHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        // Request and response lines only, so passwords and tokens stay out of the log
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()
        return client
    }
}
