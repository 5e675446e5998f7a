/*
 * Each call stamps the current time in whole seconds, so tokens change from one second to the
 * next. The 32-byte MAC is written as 64 lowercase hex characters.
 */
package com.zensalor.tv.util

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Signs live TV portal calls: `userId:epochSeconds:hex(HMAC-SHA256(key, "userId:epochSeconds"))`. */
object StreamAuth {

    private const val KEY = "zensalor-stream-key"

    fun token(userId: String): String {
        val payload = "$userId:${System.currentTimeMillis() / 1000}"
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(KEY.toByteArray(), "HmacSHA256")) }
        return payload + ":" + mac.doFinal(payload.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
