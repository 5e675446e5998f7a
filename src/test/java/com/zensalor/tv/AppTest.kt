/*
 * Robolectric tests for app start. They start the stubs, boot the manifest's leanback launcher,
 * wait for its coroutines to settle, and check the crash handler that ZensalorApp installs.
 * tearDown resets the host property, so a test that points it at a host where nothing answers
 * cannot affect the next test.
 */
package com.zensalor.tv

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.zensalor.tv.data.LiveChannels
import com.zensalor.tv.ui.CatalogActivity
import com.zensalor.tv.ui.HomeActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() = Stubs.start()

    @After fun tearDown() { System.setProperty("zensalor.host", "127.0.0.1") }

    /** Starts the manifest's launcher the way a TV does, and returns it once it has settled. */
    private fun launch(): Activity {
        // The launcher is resolved through the package manager the way a TV does it. single()
        // fails the test unless exactly one activity matches.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val home = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
        assertTrue(home is HomeActivity)
        return home
    }

    @Test fun startSignsInAndShowsLiveChannels() {
        assertTrue(app is ZensalorApp)
        val home = launch()
        val count = home.findViewById<TextView>(R.id.liveCount)
        waitFor { count.text.isNotEmpty() }
        assertEquals("3 channels", count.text.toString())
        assertEquals(listOf("News One", "Sport Max", "World News"), LiveChannels.all.map { it.name })

        // shadowOf records the started intent instead of launching it, so the kind extra can be
        // checked directly.
        home.findViewById<android.view.View>(R.id.cardSeries).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(CatalogActivity::class.java.name, next.component!!.className)
        assertEquals(CatalogActivity.KIND_SERIES, next.getStringExtra(CatalogActivity.EXTRA_KIND))
    }

    @Test fun homeSaysOfflineWhenNoServerAnswers() {
        // Nothing answers at this host, so autoLogin fails and the status must switch to the
        // offline string.
        System.setProperty("zensalor.host", "127.0.0.2")
        val status = launch().findViewById<TextView>(R.id.status)
        waitFor { status.text.toString() == app.getString(R.string.offline) }
    }

    @Test fun crashIsReportedAndHandedOn() {
        var handedOn: Throwable? = null
        // This handler stands in for the previous default. The crash logger has to hand the
        // throwable on to it after writing its report, which assertSame checks.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        app.onCreate()   // installs the crash logger over the handler above
        val crash = RuntimeException("wrapper", IllegalStateException("disk gone"))
        // The crash is thrown on a thread named worker so the report can be checked for that name.
        // join waits until the handler has run.
        Thread({ throw crash }, "worker").apply { start(); join() }

        assertSame(crash, handedOn)
        // The report must open with its banner and name both the thread and the cause's message.
        // The log line must name the innermost cause, not the wrapper.
        val report = File(ZensalorApp.crashFile(app)).readText()
        assertTrue(report.startsWith("ZENSALOR TV crash report"))
        assertTrue("thread  : worker" in report && "IllegalStateException: disk gone" in report)
        assertTrue(ShadowLog.getLogs().any { "ROOT IllegalStateException: disk gone" in it.msg })
    }
}
