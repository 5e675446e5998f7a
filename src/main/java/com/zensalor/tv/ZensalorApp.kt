/*
 * Bootstraps the process: it pings Diag at start-up milestones, installs a process-wide crash
 * handler before the session store is initialised, and supplies Coil's image loader. The handler
 * writes a device and stack report to a file, logs it, pings Diag with the root cause and then
 * passes the crash to the handler it replaced, so the process still dies normally.
 */
package com.zensalor.tv

import android.app.Application
import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.zensalor.tv.data.Net
import com.zensalor.tv.data.Session
import com.zensalor.tv.util.Diag

/**
 * Application root. Initialises session storage, installs the crash logger and
 * loads images through the shared [Net.client].
 */
class ZensalorApp : Application(), ImageLoaderFactory {

    /**
     * Runs before onCreate, so this ping appears even if onCreate fails.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Diag.ping("attach")                   // proves the process started at all
    }

    override fun onCreate() {
        super.onCreate()
        Diag.ping("app-create")
        // Installed before Session.init so a crash while restoring the session is still reported.
        installCrashLogger()
        Session.init(this)
        Diag.ping("app-ready")
    }

    companion object {
        /** The crash log path: external app files dir, or the internal files dir if that is unavailable. */
        fun crashFile(app: Application): String =
            java.io.File(app.getExternalFilesDir(null) ?: app.filesDir, "zensalor_crash.txt").absolutePath
    }

    /**
     * Writes a crash report with device info and the full stack into [crashFile],
     * logs it, sends a short line with the root cause to [Diag], then hands the
     * crash to the previous handler.
     */
    private fun installCrashLogger() {
        // Kept so the new handler can chain to it; if it is null, nothing runs after the report
        // and the Diag ping.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                val ts = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(java.util.Date())
                val report = buildString {
                    appendLine("ZENSALOR TV crash report")
                    appendLine("time    : $ts")
                    appendLine("device  : ${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL} (${android.os.Build.DEVICE})")
                    appendLine("android : ${android.os.Build.VERSION.RELEASE} (SDK ${android.os.Build.VERSION.SDK_INT})")
                    appendLine("abi     : ${android.os.Build.SUPPORTED_ABIS.joinToString()}")
                    appendLine("thread  : ${thread.name}")
                    appendLine()
                    append(android.util.Log.getStackTraceString(error))
                }
                // writeText replaces the file, so only the latest crash is kept.
                java.io.File(crashFile(this)).writeText(report)
                android.util.Log.e("ZensalorTV", "FATAL\n$report")
            } catch (t: Throwable) {
                // best effort: a failed report must not block the normal crash path
            }
            // The root cause is far more useful than the wrapper chain.
            val root = generateSequence(error) { it.cause }.last()
            // Outside the try, so Diag still hears of the crash when writing the report fails;
            // root is the error itself when it has no cause.
            Diag.ping(
                "crash",
                "${error.javaClass.simpleName}: ${error.message} || " +
                    "ROOT ${root.javaClass.simpleName}: ${root.message}"
            )
            previous?.uncaughtException(thread, error)   // keep the normal death path
        }
    }

    /**
     * Image requests share Net.client with the API calls instead of using a separate client.
     */
    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .okHttpClient(Net.client)
            .crossfade(true)
            .build()
}
