/*
 * Persists the signed-in user's token, ids and credentials in a private SharedPreferences file.
 * init must run before any read or save, because prefs is lateinit and an earlier access throws.
 * Reads give an empty string for missing keys, and save writes asynchronously through apply.
 */
package com.zensalor.tv.data

import android.content.Context
import android.content.SharedPreferences

/** The signed-in user, kept in SharedPreferences across starts. */
object Session {

    private lateinit var prefs: SharedPreferences

    val token get() = read("token")
    val userId get() = read("userId")
    val username get() = read("username")
    val password get() = read("password")

    fun init(context: Context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    }

    fun save(token: String, userId: String, name: String, username: String, password: String) {
        prefs.edit().putString("token", token).putString("userId", userId).putString("name", name)
            .putString("username", username).putString("password", password).apply()
    }

    private fun read(key: String): String = prefs.getString(key, null).orEmpty()
}
