/*
 * Creates, at start-up, the preferences store and the one Retrofit ApiService that the rest of the
 * app reads through the companion fields. onCreate opens the "engage" preferences and keeps one
 * Editor for them. It builds an OkHttp client with AuthInterceptor and the socket factory, trust
 * manager and hostname verifier from SSLSocketFactoryUtils. On that client it builds a Retrofit
 * whose reply bodies go through MyGsonResponseBodyConverter and whose calls return RxJava2 types.
 * Every field stays null until onCreate has run, so readers see null before then.
 */
package com.task.engage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.task.engage.net.network.ApiService
import com.task.engage.net.network.AuthInterceptor
import com.task.engage.net.network.SSLSocketFactoryUtils
import com.task.engage.net.network.error_exception.MyGsonResponseBodyConverter
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * Holds the app-wide SharedPreferences and the Retrofit services. The system property
 * "api.base.url" points both services at another server (runs and tests against stubs/server);
 * without it they use ApiService.BASE_URL.
 */
class App : Application() {
    companion object {
        @JvmField
        var instance: ApiService? = null
        @JvmField
        var testInstance: ApiService? = null
        @JvmField
        var SP: SharedPreferences? = null
        /**
         * One Editor, shared by all writers; a write takes effect once someone calls commit or
         * apply on it, as HttpObserver does with commit.
         */
        @JvmField
        var EDIT: SharedPreferences.Editor? = null

        fun getInstance(): ApiService? = instance

        fun getSP(): SharedPreferences? = SP
    }

    override fun onCreate() {
        super.onCreate()
        SP = getSharedPreferences("engage", Context.MODE_PRIVATE)
        EDIT = SP?.edit()
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(this))
            .sslSocketFactory(SSLSocketFactoryUtils.createSSLSocketFactory(), SSLSocketFactoryUtils.createSystemTrustManager())
            .hostnameVerifier(SSLSocketFactoryUtils.SystemHostnameVerifier())
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: ApiService.BASE_URL)
            .client(client)
            .addConverterFactory(object : Converter.Factory() {
                // One Gson instance, shared by every converter this factory hands out.
                val gson = Gson()
                override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
                    // The adapter is looked up for the call's declared result type, such as
                    // BaseResponseEntity<UserInfoBean>, so each endpoint gets its own adapter.
                    val adapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))
                    return MyGsonResponseBodyConverter(gson, adapter)
                }
            })
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        instance = retrofit.create(ApiService::class.java)
        // testInstance points to the same service object as instance; no second client or Retrofit
        // is built.
        testInstance = instance
    }
}
