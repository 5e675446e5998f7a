/*
 * Helpers for Robolectric tests: Stubs launches the Python stub server once per JVM, waitFor
 * drives the main looper while polling a condition, and fakeServer runs an in-process HTTP server
 * and redirects the app's host to it through a system property.
 */
package com.zensalor.tv

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.Socket
import org.robolectric.Shadows.shadowOf

/** Starts stubs/server.py once for the whole run (unless one is already up) and waits for it. */
object Stubs {
    /**
     * Does nothing itself; calling it forces the object's init block to run, once per JVM.
     */
    fun start() = Unit

    init {
        if (!listening()) {
            val process = ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
                .redirectOutput(java.io.File("target/stubs.log")).start()
            // Kills the stub process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            waitFor { listening() }
        }
    }

    /**
     * Any successful connect to port 8891 counts as up, whoever is listening.
     */
    private fun listening() = runCatching { Socket("127.0.0.1", 8891).close() }.isSuccess
}

/** Runs the main looper, its clock in step with real time, until [condition] holds, or fails after ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Advancing 20 ms of looper time, then sleeping 20 ms of real time, keeps the two clocks
        // roughly in step.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Points the app at 127.0.0.3, where [port] answers every request with [reply] (status, JSON body). */
fun fakeServer(port: Int, reply: (String) -> Pair<Int, String>): HttpServer {
    System.setProperty("zensalor.host", "127.0.0.3")
    return HttpServer.create(InetSocketAddress("127.0.0.3", port), 0).apply {
        createContext("/") { exchange ->
            val (code, body) = reply(exchange.requestURI.toString())
            // A length of 0 makes the body chunked, so any size can be written.
            exchange.sendResponseHeaders(code, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }
}
