/*
 * Holds the server host, read again on every access so a changed system property applies to the
 * next request, and the authorization header value this client sends to the media server.
 */
package com.zensalor.tv.data

/** Where the servers are, and how this client names itself to the media server. */
object ServerConfig {

    /** The servers' host: the JVM system property `zensalor.host`, else the built-in address. */
    val host: String get() = System.getProperty("zensalor.host") ?: "203.0.113.10"

    const val EMBY_AUTH =
        "MediaBrowser Client=\"Zensalor TV\", Device=\"Android TV\", DeviceId=\"zensalor-tv\", Version=\"1.0\""
}
