package com.zensalor.tv.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensalor.tv.R
import com.zensalor.tv.data.VodRepository
import com.zensalor.tv.data.model.Library
import com.zensalor.tv.data.model.MediaItem
import com.zensalor.tv.databinding.ActivityCatalogBinding
import com.zensalor.tv.ui.adapter.ChipAdapter
import com.zensalor.tv.ui.adapter.PosterAdapter
import com.zensalor.tv.util.setupAutoGrid
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * Catalog screen for either Movies or Series, chosen by the [EXTRA_KIND] intent extra. A library
 * rail and a year rail (most recent first) filter the paged poster grid below them. D-pad
 * navigation between the search button, the rails and the grid is handled by hand, with a
 * recovery path for focus that got lost or stranded on a detached grid item.
 */
class CatalogActivity : AppCompatActivity() {

    private lateinit var b: ActivityCatalogBinding
    private val pageSize = 60

    /** "Movie" or "Series" — fixed for this screen's lifetime, passed straight to getItems(). */
    private lateinit var includeTypes: String

    private lateinit var posterAdapter: PosterAdapter
    private var filterVersion = 0
    private var startIndex = 0
    private var endReached = false
    private var loading = false

    private var libraries: List<Library> = emptyList()
    private var selectedLibraryIndex = 0
    private var currentLibraryId = ""

    /** Years shown in the rail: most-recent-first, from this calendar year back to 2000. Position 0 of the rail is "all" (value null). */
    private var yearValues: List<Int> = emptyList()
    private var selectedYearIndex = 0
    private var selectedYear: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityCatalogBinding.inflate(layoutInflater)
        setContentView(b.root)

        val kind = intent.getStringExtra(EXTRA_KIND) ?: KIND_MOVIES
        val isSeries = kind == KIND_SERIES
        includeTypes = if (isSeries) "Series" else "Movie"
        b.title.setText(if (isSeries) R.string.series else R.string.movies)

        posterAdapter = PosterAdapter(::openDetail, ::loadMore)
        b.grid.setHasFixedSize(true)
        b.grid.itemAnimator = null
        b.grid.isFocusable = true
        b.grid.setItemViewCacheSize(24)
        b.grid.adapter = posterAdapter
        setupAutoGrid(b.grid, 164, 3)

        b.libraries.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        b.libraries.itemAnimator = null
        yearValues = (Calendar.getInstance().get(Calendar.YEAR) downTo 2000).toList()
        val yearLabels = listOf(getString(R.string.all)) + yearValues.map { it.toString() }
        b.years.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        b.years.itemAnimator = null
        b.years.adapter = ChipAdapter(yearLabels, 0) { selectYear(it) }

        b.btnSearch.setOnClickListener { startActivity(SearchActivity.intent(this)) }

        // Last-resort recovery: only acts when nothing at all holds focus, so it never fights
        // the normal key-handling paths.
        b.grid.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus == null) {
                // The check is posted so that focus is tested only after the current change has
                // settled. Focus that moves somewhere else in the meantime is left alone.
                b.grid.post { if (currentFocus == null) recoverGridFocus() }
            }
        }

        loadLibraries(if (isSeries) "tvshows" else "movies")
    }

    private fun loadLibraries(collectionType: String) {
        lifecycleScope.launch {
            // If the request fails, the rail shows only the "All" chip and the grid still loads.
            libraries = runCatching { VodRepository.getLibraries(collectionType) }.getOrDefault(emptyList())
            val labels = listOf(getString(R.string.all)) + libraries.map { it.name }
            b.libraries.adapter = ChipAdapter(labels, 0) { selectLibrary(it) }
            // This call starts the first grid load. `onCreate` doesn't call `reload` itself.
            selectLibrary(0)
            // Place focus on the library rail once its chips have been laid out.
            b.libraries.post { focusLibraryRail() }
        }
    }

    private fun selectLibrary(index: Int) {
        selectedLibraryIndex = index
        // Position 0 is the "All" chip, so library chips are offset by one from `libraries`.
        currentLibraryId = if (index == 0) "" else libraries[index - 1].id
        reload()
    }

    private fun selectYear(index: Int) {
        selectedYearIndex = index
        // Year chips are offset by one from `yearValues` because of the leading "All" chip.
        selectedYear = if (index == 0) null else yearValues[index - 1]
        reload()
    }

    /**
     * Filter (library/year) changed: clear the grid and load the first page. While the grid is
     * still computing a layout, adapter updates are not allowed, so the reload is posted to the
     * next frame instead.
     */
    private fun reload() {
        if (b.grid.isComputingLayout) {
            b.grid.post { reload() }
            return
        }
        val version = ++filterVersion
        startIndex = 0
        endReached = false
        // `loading` stays true until the first page arrives. This makes `loadMore` return early,
        // so it can't fetch page two before page one is in place.
        loading = true
        posterAdapter.set(emptyList())
        b.empty.isVisible = true
        b.empty.setText(R.string.loading)
        // The filter values are captured before launching, so the request uses the filter it was
        // started for.
        val libId = currentLibraryId
        val year = selectedYear
        lifecycleScope.launch {
            val items = runCatching {
                VodRepository.getItems(libId, includeTypes, 0, pageSize, year)
            }.getOrDefault(emptyList())
            // A response for a filter that has since changed is dropped here. `reload` bumps
            // `filterVersion`, so any page still in flight from the old library or year can never
            // land in the new grid.
            if (version != filterVersion) return@launch
            // A short page means the server has no more items. For example, with `pageSize` 60, a
            // reply of 45 items ends paging. A reply of exactly 60 costs one more request, which
            // returns 0 items and then sets `endReached`.
            if (items.size < pageSize) endReached = true
            startIndex = items.size
            posterAdapter.set(items)
            updateEmpty()
            loading = false
        }
    }

    /** Fetches the next page and appends it; called by PosterAdapter's near-end callback. */
    private fun loadMore() {
        if (loading || endReached) return
        loading = true
        val version = filterVersion
        val libId = currentLibraryId
        val year = selectedYear
        lifecycleScope.launch {
            val items = runCatching {
                VodRepository.getItems(libId, includeTypes, startIndex, pageSize, year)
            }.getOrNull()
            // The version check is the same as in `reload`. An old filter's page must not be
            // appended after the grid was cleared for a new one.
            if (version != filterVersion) return@launch
            // A failed request leaves `endReached` unset, so the next near-end bind or DOWN asks again.
            if (items == null) { loading = false; return@launch }
            if (items.size < pageSize) endReached = true
            // `startIndex` is the offset for the next request. After pages of 60 and 60 it is 120.
            startIndex += items.size
            posterAdapter.append(items)
            updateEmpty()
            loading = false
        }
    }

    private fun updateEmpty() {
        b.empty.isVisible = posterAdapter.isEmpty()
        // This replaces the "loading" text set by `reload` once a load ends with nothing to show.
        if (posterAdapter.isEmpty()) b.empty.setText(R.string.no_content)
    }

    /**
     * Intercepts D-pad key-downs and routes them through [handleDpad]. Any exception thrown
     * while handling is swallowed and the key is treated as consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && isDpadKey(event.keyCode)) {
            // If the handler throws, the key counts as consumed (`getOrDefault(true)`). The
            // framework then never sees a half-handled key.
            val handled = runCatching { handleDpad(event.keyCode) }.getOrDefault(true)
            if (handled) return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returns true if the key was consumed here (so `dispatchKeyEvent` swallows it), false to
     * let the framework's own navigation handle it.
     */
    private fun handleDpad(keyCode: Int): Boolean {
        // Focus lost or stuck on a detached grid item: put it back somewhere usable first.
        if (focusIsLostOrGhost()) {
            recoverGridFocus()
            return true
        }

        val focused = currentFocus ?: return false

        if (focused.id == R.id.btnSearch) {
            return if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                focusLibraryRail()
                true
            } else {
                false
            }
        }

        if (b.libraries.findContainingItemView(focused) != null) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    b.btnSearch.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    focusYearRail()
                    return true
                }
                else -> return false
            }
        }

        if (b.years.findContainingItemView(focused) != null) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    focusLibraryRail()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    focusGridTop()
                    return true
                }
                else -> return false
            }
        }

        val gridItemView = b.grid.findContainingItemView(focused) ?: return false
        val pos = b.grid.getChildAdapterPosition(gridItemView)
        if (pos == RecyclerView.NO_POSITION) return false

        // Without a `GridLayoutManager` the grid is treated as a single column.
        val spanCount = (b.grid.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val itemCount = posterAdapter.itemCount
        if (itemCount == 0) return false
        val lastPos = itemCount - 1
        // This is the index of the first item in the last grid row. For example, with 25 items and
        // 6 spans, `lastPos` is 24 and `lastRowStart` is 24. DOWN from position 20 goes to
        // `min(26, 24)` = 24.
        val lastRowStart = (lastPos / spanCount) * spanCount

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // UP from the top row leaves the grid for the year rail.
                if (pos < spanCount) focusYearRail() else focusGridPosition(pos - spanCount)
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // In the last row, DOWN keeps focus where it is and asks for the next page instead
                // of leaving the grid.
                if (pos >= lastRowStart) {
                    if (!endReached) loadMore()
                } else {
                    focusGridPosition(min(pos + spanCount, lastPos))
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // In column 0, LEFT is still consumed, so focus never escapes the grid sideways.
                if (pos % spanCount != 0) focusGridPosition(pos - 1)
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // RIGHT at the end of a row moves on to the first item of the next row. At the
                // very last item, RIGHT is consumed and does nothing.
                if (pos < lastPos) focusGridPosition(pos + 1)
                true
            }
            else -> false
        }
    }

    /**
     * Focuses the grid item at [pos]. If it isn't laid out yet, scrolls to it and focuses it
     * after the next layout pass.
     */
    private fun focusGridPosition(pos: Int) {
        if (pos < 0 || pos >= posterAdapter.itemCount) return
        val lm = b.grid.layoutManager ?: return
        lm.findViewByPosition(pos)?.let {
            it.requestFocus()
            return
        }
        b.grid.scrollToPosition(pos)
        b.grid.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, l: Int, t: Int, r: Int, btm: Int,
                ol: Int, ot: Int, or: Int, ob: Int,
            ) {
                // The listener removes itself first, so it runs on only one layout pass after the
                // scroll.
                v.removeOnLayoutChangeListener(this)
                b.grid.layoutManager?.findViewByPosition(pos)?.requestFocus()
            }
        })
    }

    private fun focusIsLostOrGhost(): Boolean {
        val focused = currentFocus ?: return true
        if (!focused.isAttachedToWindow) return true
        val gridChild = b.grid.findContainingItemView(focused) ?: return false
        // `NO_POSITION` means the focused view no longer belongs to the adapter's data, for
        // example after `reload` cleared the grid.
        return b.grid.getChildAdapterPosition(gridChild) == RecyclerView.NO_POSITION
    }

    /**
     * Moves focus to the first (completely) visible grid item, or to the library rail if no
     * grid item can take it.
     */
    private fun recoverGridFocus() {
        val lm = b.grid.layoutManager as? GridLayoutManager
        val first = lm?.findFirstCompletelyVisibleItemPosition()?.takeIf { it != RecyclerView.NO_POSITION }
            ?: lm?.findFirstVisibleItemPosition()?.takeIf { it != RecyclerView.NO_POSITION }
        if (first != null) {
            lm?.findViewByPosition(first)?.let {
                it.requestFocus()
                return
            }
        }
        // The library rail is the fallback when no grid item is laid out, for example when the
        // grid is empty.
        b.libraries.requestFocus()
    }

    /** Focuses the first visible grid item, or the first item if none is visible. */
    private fun focusGridTop() {
        val lm = b.grid.layoutManager as? GridLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        focusGridPosition(if (first != RecyclerView.NO_POSITION) first else 0)
    }

    private fun focusLibraryRail() {
        focusRail(b.libraries, selectedLibraryIndex)
    }

    private fun focusYearRail() {
        focusRail(b.years, selectedYearIndex)
    }

    /** Focuses the chip at [index], scrolling it into view first if it isn't laid out. */
    private fun focusRail(rail: RecyclerView, index: Int) {
        val lm = rail.layoutManager as? LinearLayoutManager ?: return
        lm.findViewByPosition(index)?.let {
            it.requestFocus()
            return
        }
        rail.scrollToPosition(index)
        // The lookup is retried after the scroll has been laid out. If the chip still isn't there,
        // focus stays where it was.
        rail.post { lm.findViewByPosition(index)?.requestFocus() }
    }

    private fun openDetail(item: MediaItem) {
        startActivity(DetailActivity.intent(this, item.id, item.type))
    }

    /**
     * CENTER is routed here too, so a press with lost focus first recovers focus instead of
     * clicking nothing.
     */
    private fun isDpadKey(keyCode: Int): Boolean = keyCode == KeyEvent.KEYCODE_DPAD_UP ||
        keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER

    companion object {
        const val EXTRA_KIND = "kind"
        const val KIND_MOVIES = "movies"
        const val KIND_SERIES = "series"

        fun intent(context: Context, kind: String): Intent =
            Intent(context, CatalogActivity::class.java).putExtra(EXTRA_KIND, kind)
    }
}
