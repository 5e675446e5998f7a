/*
 * Keeps its own list of items. set replaces the whole list, and append adds a page at the end and
 * announces only the inserted range. Binding loads each poster with Coil, showing the placeholder
 * while it loads and on error, and wires the click. Binding any of the last NEAR_END positions
 * calls onNearEnd, so one page can fire it several times and repeat calls must be harmless.
 */
package com.zensalor.tv.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.zensalor.tv.R
import com.zensalor.tv.data.model.MediaItem

/** Poster cells. Binding one of the last [NEAR_END] cells calls [onNearEnd] so the next page can load. */
class PosterAdapter(
    private val onClick: (MediaItem) -> Unit,
    private val onNearEnd: () -> Unit,
) : RecyclerView.Adapter<PosterAdapter.Holder>() {

    private val items = mutableListOf<MediaItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.poster)
        val name: TextView = view.findViewById(R.id.name)
    }

    fun set(list: List<MediaItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun append(list: List<MediaItem>) {
        items.addAll(list)
        // For example, 60 items plus a page of 7 report 7 inserts starting at 60.
        notifyItemRangeInserted(items.size - list.size, list.size)
    }

    fun isEmpty() = items.isEmpty()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_poster, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.poster.load(item.imageUrl) {
            placeholder(R.drawable.ic_poster_placeholder)
            error(R.drawable.ic_poster_placeholder)
        }
        holder.itemView.setOnClickListener { onClick(item) }
        // With 60 items, positions 54 to 59 trigger the callback, and a list of six or fewer
        // triggers it on every bind.
        if (position >= items.size - NEAR_END) onNearEnd()
    }

    companion object {
        const val NEAR_END = 6
    }
}
