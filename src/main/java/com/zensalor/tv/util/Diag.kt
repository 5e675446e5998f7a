/*
 * Logs tag, or "tag: detail" when detail is non-empty, at info level under one fixed log tag.
 */
package com.zensalor.tv.util

import android.util.Log

/** One-line diagnostics in the Android log. */
object Diag {
    fun ping(tag: String, detail: String = "") {
        Log.i("ZensalorDiag", if (detail.isEmpty()) tag else "$tag: $detail")
    }
}
