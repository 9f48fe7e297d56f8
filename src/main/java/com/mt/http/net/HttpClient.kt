/*
 * Lazily builds one shared OkHttpClient whose connect, read and write timeouts are each 300
 * seconds.
 */
package com.mt.http.net

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * 实例化okhttpclient
 */

class HttpClient private constructor() {

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        private val instance: Lazy<HttpClient> = lazy { HttpClient() }

        fun getInstance(): HttpClient {
            return instance.value
        }
    }

    val okHttpClient: OkHttpClient

    init {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(300, TimeUnit.SECONDS)
        builder.readTimeout(300, TimeUnit.SECONDS)
        builder.writeTimeout(300, TimeUnit.SECONDS)
        okHttpClient = builder.build()
    }
}
