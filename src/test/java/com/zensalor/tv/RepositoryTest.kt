/*
 * Robolectric tests that call AuthRepository and LiveTvRepository directly after the stubs start.
 * They check what sign-in stores in Session, how autoLogin falls back to the TV account, and how
 * live TV requests are signed and fail. Several tests put a fakeServer on a stub's port for one
 * call and stop it right after. tearDown resets the host property that the no-server cases change.
 */
package com.zensalor.tv

import com.zensalor.tv.data.AuthRepository
import com.zensalor.tv.data.LiveTvRepository
import com.zensalor.tv.data.Session
import com.zensalor.tv.data.model.Channel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sign-in, auto sign-in and live TV against stubs/. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    @Before fun setUp() = Stubs.start()

    @After fun tearDown() { System.setProperty("zensalor.host", "127.0.0.1") }

    @Test fun loginSavesTheSession() = runBlocking<Unit> {
        assertTrue(AuthRepository.login("ann", "secret"))
        Session.init(RuntimeEnvironment.getApplication())   // as after a restart
        assertEquals("u-ann", Session.userId)
        // The token saved from the stub's reply is 32 characters long.
        assertEquals(32, Session.token.length)
        assertEquals("ann" to "secret", Session.username to Session.password)
    }

    @Test fun loginRefusals() = runBlocking<Unit> {
        assertFalse("wrong password", AuthRepository.login("ann", "guess"))
        // A refused sign-in saves no token.
        assertEquals("", Session.token)
        // A 200 reply that lacks the user id still counts as a refusal.
        fakeServer(8891) { 200 to """{"AccessToken":"t","User":{"Name":"x"}}""" }.also {
            assertFalse("no user id", AuthRepository.login("ann", "secret"))
            it.stop(0)
        }
        // Likewise, a reply without an access token is refused.
        fakeServer(8891) { 200 to """{"User":{"Id":"u"}}""" }.also {
            assertFalse("no token", AuthRepository.login("ann", "secret"))
            it.stop(0)
        }
        // With no server at that host, login returns false instead of throwing.
        System.setProperty("zensalor.host", "127.0.0.2")
        assertFalse("no server", AuthRepository.login("ann", "secret"))
        assertEquals("", Session.token)
    }

    @Test fun autoLoginTriesRememberedThenTvAccount() = runBlocking<Unit> {
        // With no credentials remembered, autoLogin falls back to the TV account.
        assertTrue("no remembered credentials", AuthRepository.autoLogin())
        assertEquals("u-tv", Session.userId)
        AuthRepository.login("ann", "secret")
        assertTrue(AuthRepository.autoLogin())
        assertEquals("remembered", "u-ann", Session.userId)
        // This remembers a password the server will refuse, so autoLogin has to fall back to the
        // TV account again.
        Session.save("", "", "", "ann", "changed-since")
        assertTrue(AuthRepository.autoLogin())
        assertEquals("refused, then TV account", "u-tv", Session.userId)
    }

    @Test fun liveTvIsSignedForThePortal() = runBlocking<Unit> {
        AuthRepository.login("ann", "secret")
        assertEquals(listOf("News", "Sports"), LiveTvRepository.getCategories().map { it.name })
        // The second channel has an empty logo URL and its stream URL on the live port 8889.
        assertEquals(
            Channel("2", "Sport Max", "", "Sports", "http://127.0.0.1:8889/live/2.ts", "sport"),
            LiveTvRepository.getChannels()[1],
        )
        // The stream header is a StreamAuth token for the signed-in user, so it starts with their
        // user id.
        val header = LiveTvRepository.streamHeaders().getValue("X-Stream-Auth")
        assertTrue(header.startsWith("u-ann:"))
        // A 401 from the portal yields empty lists rather than exceptions.
        fakeServer(8889) { 401 to "{}" }.also {
            assertEquals(emptyList<Channel>(), LiveTvRepository.getChannels())
            assertEquals(0, LiveTvRepository.getCategories().size)
            it.stop(0)
        }
    }
}
