/*
 * The grid starts at minSpans columns and recomputes its span count from its pixel width after
 * every layout change.
 */
package com.zensalor.tv.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Gives [grid] a GridLayoutManager with as many columns of [itemWidthDp] as fit, at least [minSpans]. */
fun setupAutoGrid(grid: RecyclerView, itemWidthDp: Int, minSpans: Int) {
    val layoutManager = GridLayoutManager(grid.context, minSpans)
    grid.layoutManager = layoutManager
    grid.addOnLayoutChangeListener { view, left, _, right, _, _, _, _, _ ->
        val itemPx = itemWidthDp * view.resources.displayMetrics.density
        // For example, a width of 1280 px at density 2 gives 328 px per item, so 1280 / 328
        // truncates to 3 columns.
        layoutManager.spanCount = maxOf(minSpans, ((right - left) / itemPx).toInt())
    }
}
