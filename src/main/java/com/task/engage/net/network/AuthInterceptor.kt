/*
 * Adds the saved token, if there is one, and a fixed channel header ahead of each outgoing
 * request's own headers.
 */
package com.task.engage.net.network

import android.content.Context
import android.text.TextUtils

import com.task.engage.App

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        //添加公共请求头
        val request = chain.request()
        val headers = request.headers()

        val hBuilder = Headers.Builder()
        // A null preferences object or an empty token means no token header is added.
        val token = App.SP?.getString("token", "")?:""
        if (!TextUtils.isEmpty(token)) {
            hBuilder.add("token", token)
        }
        hBuilder.add("channel", "vivo")
        // add appends rather than replaces, so a request that already carries a token header sends
        // both values, with the saved one first.
        for (i in 0 until  headers.size()) {
           hBuilder.add(headers.name(i),headers.value(i))
        }
        //请求添加新的Header，并返回处理
        val builder = request.newBuilder().headers(hBuilder.build())
        return chain.proceed(builder.build())
    }
}
