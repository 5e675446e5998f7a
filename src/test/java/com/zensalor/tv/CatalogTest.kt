/*
 * Robolectric tests that sign in as the test user and then drive CatalogActivity, SearchActivity
 * and DetailActivity by clicks, scrolls and D-pad keys, reading the results back through the
 * helpers below. open waits until the grid has items and the empty message is hidden, so each test
 * starts from a settled first page. waitFor { true } follows actions that have no condition to
 * wait on. Two tests run their own fakeServer on the media port to control results and timing.
 */
package com.zensalor.tv

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoaderFactory
import coil.request.SuccessResult
import coil.util.CoilUtils
import com.zensalor.tv.data.AuthRepository
import com.zensalor.tv.ui.CatalogActivity
import com.zensalor.tv.ui.DetailActivity
import com.zensalor.tv.ui.SearchActivity
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The catalog, its D-pad handling, search and detail against stubs/. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    @Before fun setUp() {
        Stubs.start()
        // Signing in before each test gives Session a user id and token for the catalog requests.
        runBlocking { AuthRepository.login("ann", "secret") }
    }

    /**
     * This puts the host property back in case a test changed it.
     */
    @After fun tearDown() { System.setProperty("zensalor.host", "127.0.0.1") }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Opening a catalog waits for its first page: items in the grid and the empty message hidden.
     */
    private fun open(kind: String) = start(CatalogActivity::class.java, CatalogActivity.intent(RuntimeEnvironment.getApplication(), kind))
        .also { a -> waitFor { a.grid.adapter!!.itemCount > 0 && a.text(R.id.empty).isEmpty() } }

    private val Activity.grid get() = findViewById<RecyclerView>(R.id.grid)
    /**
     * A hidden view reads as "", so a check on the empty message tests both that it is shown and
     * what it says.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" }
    /**
     * This throws if the position has no view holder, so only cells that are laid out can be
     * reached.
     */
    private fun Activity.cell(id: Int, position: Int) = findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView
    /**
     * Only laid-out children are read, in layout order, so the list covers what is on screen
     * rather than the whole adapter.
     */
    private fun Activity.labels(id: Int, nameId: Int = R.id.chip) = findViewById<RecyclerView>(id).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(nameId).text.toString() }
    }
    /** Key presses as a remote sends them. Robolectric's getCurrentFocus() reports only what it is told: the window's focus. */
    private fun Activity.press(vararg keys: Int) = keys.forEach {
        // The shadow's current focus is synced with the real focused view before every key, so the
        // activity's key handling sees where focus is.
        shadowOf(this).setCurrentFocus(window.decorView.findFocus())
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        waitFor { true }
    }
    /**
     * This fails if nothing in the window holds focus.
     */
    private val Activity.focused get() = window.decorView.findFocus()!!
    /**
     * The result is null when focus is outside the grid, and otherwise the adapter position of the
     * focused poster.
     */
    private fun Activity.focusedPosition() = grid.findContainingItemView(focused)?.let { grid.getChildAdapterPosition(it) }

    @Test fun moviesCatalogShowsRailsAndPagesTheGrid() {
        // The year chips are built from the current year, so the expected labels are computed
        // rather than fixed.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val a = open(CatalogActivity.KIND_MOVIES)
        assertEquals("Movies", a.text(R.id.title))
        assertEquals(listOf("All", "Films", "Classics"), a.labels(R.id.libraries))
        assertEquals(listOf("All", "$year", "${year - 1}"), a.labels(R.id.years).take(3))
        // There is one chip per year from the current year back to 2000 plus All, hence year −
        // 2000 + 1 + 1.
        assertEquals(year - 2000 + 2, a.findViewById<RecyclerView>(R.id.years).adapter!!.itemCount)
        assertEquals(60, a.grid.adapter!!.itemCount)
        for (total in listOf(120, 127)) {   // 125 features and 2 classics: pages of 60, 60 and 7
            // Scrolling to the last cell binds the near-end positions, which asks for the next
            // page.
            a.grid.scrollToPosition(a.grid.adapter!!.itemCount - 1)
            waitFor { a.grid.adapter!!.itemCount == total }
        }
        // After the short last page of 7, scrolling to the end again must leave the count at 127.
        a.grid.scrollToPosition(126)
        waitFor { true }
        assertEquals(127, a.grid.adapter!!.itemCount)
    }

    @Test fun seriesPostersLoadTheServersImages() {
        val a = open(CatalogActivity.KIND_SERIES)
        assertEquals("Series", a.text(R.id.title))
        assertEquals(listOf("All", "Shows"), a.labels(R.id.libraries))
        assertEquals(listOf("Harbor Lights", "Orbit"), a.labels(R.id.grid, R.id.name))
        // Posters load through the app's own image loader, which the Application provides as an
        // ImageLoaderFactory.
        assertTrue(RuntimeEnvironment.getApplication() is ImageLoaderFactory)
        val poster = a.cell(R.id.grid, 0).findViewById<ImageView>(R.id.poster)
        // This waits for Coil's result on the first poster and then checks that the request asked
        // for that item's primary image.
        waitFor { CoilUtils.result(poster) is SuccessResult }
        assertTrue(CoilUtils.result(poster)!!.request.data.toString().contains("/Items/s-harbor/Images/Primary"))
    }

    @Test fun chipsFilterTheGrid() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val a = open(CatalogActivity.KIND_MOVIES)
        // Library chip 2 is Classics. Choosing it clears the grid and shows the loading message
        // until the filtered page arrives.
        a.cell(R.id.libraries, 2).performClick()
        assertEquals("Loading…", a.text(R.id.empty))
        waitFor { a.text(R.id.empty).isEmpty() }
        assertEquals(listOf("Northern Light", "The Clockmaker"), a.labels(R.id.grid, R.id.name))
        assertTrue(a.cell(R.id.libraries, 2).isSelected)
        // Year chips put All at 0 and then count down from the current year, so 2024 sits at 1 +
        // year − 2024.
        a.cell(R.id.years, 1 + year - 2024).performClick()
        waitFor { a.text(R.id.empty).isEmpty() }
        assertEquals(listOf("The Clockmaker"), a.labels(R.id.grid, R.id.name))
        a.cell(R.id.years, 1).performClick()   // this year: nothing yet
        // An empty result shows the no-content message instead of leaving the grid blank.
        waitFor { a.text(R.id.empty) == "No content" }
        assertEquals(0, a.grid.adapter!!.itemCount)
    }

    @Test fun pageOfAnEarlierFilterIsDropped() {
        // The latch holds the request for page two, so it answers only after a newer filter's page
        // has loaded.
        val gate = CountDownLatch(1)
        val server = fakeServer(8891) { url ->
            if ("StartIndex=60" in url) gate.await()
            // Filtered requests, the ones with ParentId, get 5 items and unfiltered ones a full
            // page of 60. A stale page therefore shows up as a count above 5.
            val items = (1..if ("ParentId" in url) 5 else 60).joinToString(",") { """{"Id":"$it","Name":"N$it"}""" }
            // The Views request gets a single movie library, and every other request gets the item
            // list.
            200 to """{"Items":[${if ("Views" in url) """{"Id":"lib","Name":"Lib","CollectionType":"movies"}""" else items}]}"""
        }
        val a = open(CatalogActivity.KIND_MOVIES)
        a.grid.scrollToPosition(59)   // asks for page two, which the server holds back
        waitFor { true }
        // Choosing the library starts a filtered load while page two is still held back.
        a.cell(R.id.libraries, 1).performClick()
        waitFor { a.grid.adapter!!.itemCount == 5 }
        // Releasing the latch lets the stale page two answer. The sleep gives it time to arrive,
        // and the grid must still hold 5 items.
        gate.countDown()
        Thread.sleep(300)
        waitFor { true }
        assertEquals(5, a.grid.adapter!!.itemCount)
        server.stop(0)
    }

    @Test fun dpadMovesBetweenSearchRailsAndGrid() {
        val a = open(CatalogActivity.KIND_MOVIES)
        // Focus starts on a chip, so the first key press starts from the rails.
        waitFor { a.window.decorView.findFocus()?.id == R.id.chip }
        a.press(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(R.id.btnSearch, a.focused.id)
        // Two downs lead from the search button through the library rail to the year rail's All
        // chip.
        a.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("All", (a.focused as TextView).text)
        assertTrue(a.findViewById<RecyclerView>(R.id.years).findContainingItemView(a.focused) != null)
        // Down from the year rail enters the grid at position 0.
        a.press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(0, a.focusedPosition())
        a.press(KeyEvent.KEYCODE_DPAD_LEFT)   // column 0 keeps focus in the grid
        assertEquals(0, a.focusedPosition())
        // From 0, two rights reach 2 and the third wraps to 3 on the next row. Down then adds one
        // row of three, giving 6.
        a.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("3 spans: right past the row's end, then down", 6, a.focusedPosition())
        // Three ups go from 6 to 3, from 3 to 0, and then out of the grid into the year rail.
        a.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(a.findViewById<RecyclerView>(R.id.years).findContainingItemView(a.focused) != null)

        shadowOf(a).setCurrentFocus(null)   // nothing holds focus
        // A D-pad key with nothing focused must still place focus on the first poster.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals("recovered into the grid", 0, a.focusedPosition())
    }

    @Test fun searchListsMatchesAndOpensOne() {
        val catalog = open(CatalogActivity.KIND_MOVIES)
        // The search button starts SearchActivity. The captured intent is then started by hand.
        catalog.findViewById<View>(R.id.btnSearch).performClick()
        val intent = shadowOf(catalog).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        val a = start(SearchActivity::class.java, intent)
        val query = a.findViewById<EditText>(R.id.query)
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)   // nothing typed yet
        waitFor { true }
        // A blank query leaves the prompt in place.
        assertEquals(a.getString(R.string.search_prompt), a.text(R.id.empty))

        // This query matches one movie and one series.
        query.setText("LIGHT")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { a.grid.adapter!!.itemCount == 2 }
        assertEquals(listOf("Northern Light", "Harbor Lights"), a.labels(R.id.grid, R.id.name))
        assertEquals("", a.text(R.id.empty))
        // Clicking the second result, which is a series, still opens DetailActivity.
        a.cell(R.id.grid, 1).performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        // A query with no matches empties the grid and shows the no-results message.
        query.setText("no such film")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { a.text(R.id.empty) == "No results" }
        assertEquals(0, a.grid.adapter!!.itemCount)
    }

    @Test fun posterOpensItsDetail() {
        val catalog = open(CatalogActivity.KIND_MOVIES)
        // Clicking the first poster starts DetailActivity with its id and type, and that intent is
        // then started here.
        catalog.cell(R.id.grid, 0).performClick()
        val a = start(DetailActivity::class.java, shadowOf(catalog).nextStartedActivity)
        waitFor { a.text(R.id.title).isNotEmpty() }
        assertEquals("Northern Light", a.text(R.id.title))
        // The meta line joins the fetched year and type with a middle dot.
        assertEquals("2003 · Movie", a.text(R.id.meta))
        assertEquals("A lighthouse keeper waits out the longest winter of his life.", a.text(R.id.overview))
    }
}
