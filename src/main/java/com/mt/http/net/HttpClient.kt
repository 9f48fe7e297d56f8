package com.mt.http.net

import okhttp3.c0
import java.util.concurrent.TimeUnit

/**
 * 实例化okhttpclient
 */

class HttpClient private constructor() {

    companion object {

        /**
         * Kotlin lazy is synchronized by default, so only one client is built per process.
         */
        private val instance: Lazy<HttpClient> = lazy { HttpClient() }

        fun getInstance(): HttpClient {
            return instance.value
        }
    }

    val okHttpClient: c0

    init {
        val builder = c0().B()
        builder.f(300, TimeUnit.SECONDS)
        builder.M(300, TimeUnit.SECONDS)
        builder.P(300, TimeUnit.SECONDS)
        okHttpClient = builder.c()
    }
}
