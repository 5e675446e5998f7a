/*
 * Hand-written bindings, one per screen: each inflates its layout and looks up its views once, in
 * the constructor. The activities then pass root to setContentView and use the fields directly.
 */
package com.zensalor.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensalor.tv.R

// What view binding would generate for the app's layouts.

class ActivityCatalogBinding(val root: View) {
    /**
     * These are the catalog's views: the title, the search button, the library and year chip
     * rails, the poster grid, and the message shown while the grid is loading or empty.
     */
    val title: TextView = root.findViewById(R.id.title)
    val btnSearch: Button = root.findViewById(R.id.btnSearch)
    val libraries: RecyclerView = root.findViewById(R.id.libraries)
    val years: RecyclerView = root.findViewById(R.id.years)
    val grid: RecyclerView = root.findViewById(R.id.grid)
    val empty: TextView = root.findViewById(R.id.empty)

    companion object {
        // Inflating with a null parent ignores the root's own layout attributes.
        // setContentView(View) then sizes the root to fill the window.
        fun inflate(inflater: LayoutInflater) = ActivityCatalogBinding(inflater.inflate(R.layout.activity_catalog, null))
    }
}

/**
 * These are the home screen's views: the sign-in status, the live channel count and the two
 * buttons that open the catalog.
 */
class ActivityHomeBinding(val root: View) {
    val status: TextView = root.findViewById(R.id.status)
    val liveCount: TextView = root.findViewById(R.id.liveCount)
    val cardMovies: Button = root.findViewById(R.id.cardMovies)
    val cardSeries: Button = root.findViewById(R.id.cardSeries)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityHomeBinding(inflater.inflate(R.layout.activity_home, null))
    }
}

/**
 * These are the search screen's views: the query box, the message for a prompt or no results, and
 * the result grid.
 */
class ActivitySearchBinding(val root: View) {
    val query: EditText = root.findViewById(R.id.query)
    val empty: TextView = root.findViewById(R.id.empty)
    val grid: RecyclerView = root.findViewById(R.id.grid)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null))
    }
}

/**
 * These are the detail screen's views: the title, a meta line of year and type, and the overview
 * text.
 */
class ActivityDetailBinding(val root: View) {
    val title: TextView = root.findViewById(R.id.title)
    val meta: TextView = root.findViewById(R.id.meta)
    val overview: TextView = root.findViewById(R.id.overview)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityDetailBinding(inflater.inflate(R.layout.activity_detail, null))
    }
}
