/*
 * The type passed in the intent fills the meta line at once. A lifecycle coroutine then fetches
 * the item by id and replaces the title, meta and overview. If the fetch fails, the screen keeps
 * only the passed type. The coroutine is cancelled with the activity.
 */
package com.zensalor.tv.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zensalor.tv.data.VodRepository
import com.zensalor.tv.databinding.ActivityDetailBinding
import kotlinx.coroutines.launch

/** One movie or series: name, year and type, overview. */
class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(b.root)
        val type = intent.getStringExtra(EXTRA_TYPE).orEmpty()
        b.meta.text = type
        lifecycleScope.launch {
            val item = runCatching { VodRepository.getItem(intent.getStringExtra(EXTRA_ID).orEmpty()) }.getOrNull()
                ?: return@launch
            b.title.text = item.name
            // A zero year is dropped before joining. Year 2003 and type Movie give "2003 · Movie",
            // while year 0 gives just "Movie".
            b.meta.text = listOfNotNull(item.year.takeIf { it > 0 }, item.type).joinToString(" · ")
            b.overview.text = item.overview
        }
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_TYPE = "type"

        fun intent(context: Context, id: String, type: String): Intent =
            Intent(context, DetailActivity::class.java).putExtra(EXTRA_ID, id).putExtra(EXTRA_TYPE, type)
    }
}
