/*
 * A search runs only when the keyboard's search action fires with a non-blank query. It replaces
 * the grid with the server's matches, and a poster opens DetailActivity with the item's id and
 * type. The grid gets as many 164 dp columns as fit, never fewer than three.
 */
package com.zensalor.tv.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zensalor.tv.R
import com.zensalor.tv.data.VodRepository
import com.zensalor.tv.databinding.ActivitySearchBinding
import com.zensalor.tv.ui.adapter.PosterAdapter
import com.zensalor.tv.util.setupAutoGrid
import kotlinx.coroutines.launch

/** Searches movies and series by name; a result opens its detail. */
class SearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(b.root)
        // The near-end callback does nothing because a search returns one list and is never paged.
        val results = PosterAdapter({ startActivity(DetailActivity.intent(this, it.id, it.type)) }, {})
        b.grid.adapter = results
        setupAutoGrid(b.grid, 164, 3)

        b.query.setOnEditorActionListener { _, actionId, _ ->
            val term = b.query.text.toString().trim()
            // Returning false leaves other actions, and a blank query, to the editor's default
            // handling without searching.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || term.isEmpty()) return@setOnEditorActionListener false
            lifecycleScope.launch {
                // A failed search shows the same as no matches. The no-results text is set every
                // time but appears only when the list is empty.
                results.set(runCatching { VodRepository.search(term) }.getOrDefault(emptyList()))
                b.empty.isVisible = results.isEmpty()
                b.empty.setText(R.string.search_no_results)
            }
            true
        }
    }

    companion object {
        fun intent(context: Context) = Intent(context, SearchActivity::class.java)
    }
}
