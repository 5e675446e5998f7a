/*
 * The catalog buttons are wired before any network work, so they respond while sign-in is still
 * running. A lifecycle coroutine then runs autoLogin. On success it stores the live channels in
 * the shared LiveChannels.all and shows their count. On failure it shows the offline message and
 * loads nothing.
 */
package com.zensalor.tv.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zensalor.tv.R
import com.zensalor.tv.data.AuthRepository
import com.zensalor.tv.data.LiveChannels
import com.zensalor.tv.data.LiveTvRepository
import com.zensalor.tv.databinding.ActivityHomeBinding
import kotlinx.coroutines.launch

/** The launcher: signs in, loads the live channels, and opens the Movies or Series catalog. */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.cardMovies.setOnClickListener { startActivity(CatalogActivity.intent(this, CatalogActivity.KIND_MOVIES)) }
        b.cardSeries.setOnClickListener { startActivity(CatalogActivity.intent(this, CatalogActivity.KIND_SERIES)) }
        // This gives the D-pad a starting point on the Movies button.
        b.cardMovies.requestFocus()

        b.status.setText(R.string.signing_in)
        lifecycleScope.launch {
            if (!AuthRepository.autoLogin()) {
                b.status.setText(R.string.offline)
                return@launch
            }
            b.status.text = ""
            // A failed channel fetch counts as zero channels rather than an error.
            LiveChannels.all = runCatching { LiveTvRepository.getChannels() }.getOrDefault(emptyList())
            b.liveCount.text = getString(R.string.channels_count, LiveChannels.all.size)
        }
    }
}
