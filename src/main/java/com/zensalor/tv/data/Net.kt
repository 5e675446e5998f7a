/*
 * Wraps one OkHttpClient for GET and JSON POST calls. Both public functions hand a Request.Builder
 * to call, which adds the headers, moves to the IO dispatcher, runs the request synchronously and
 * returns the status code with the whole body read as text. Non-2xx statuses come back as ordinary
 * responses, so each caller decides what counts as failure.
 */
package com.zensalor.tv.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/** The one shared HTTP client. Calls run on [Dispatchers.IO]; network errors throw. */
object Net {

    class Response(val code: Int, val body: String)

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    suspend fun get(url: String, headers: Map<String, String> = emptyMap()): Response =
        call(Request.Builder().url(url), headers)

    suspend fun postJson(url: String, body: String, headers: Map<String, String> = emptyMap()): Response =
        call(Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType())), headers)

    private suspend fun call(request: Request.Builder, headers: Map<String, String>): Response =
        withContext(Dispatchers.IO) {
            headers.forEach { (name, value) -> request.header(name, value) }
            /**
             * use closes the OkHttp response once the body is read, and a missing body becomes an
             * empty string.
             */
            client.newCall(request.build()).execute().use { Response(it.code, it.body?.string().orEmpty()) }
        }
}
