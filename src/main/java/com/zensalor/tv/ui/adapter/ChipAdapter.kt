/*
 * Holds a fixed list of labels and one selected index. A click moves the selection, has the
 * RecyclerView rebind the old and new chips so their selected state updates, and then reports the
 * new index. The labels never change after construction.
 */
package com.zensalor.tv.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensalor.tv.R

/** A rail of chips; the chosen one shows as selected. A click chooses it and calls [onSelect]. */
class ChipAdapter(
    private val labels: List<String>,
    private var selectedIndex: Int,
    private val onSelect: (Int) -> Unit,
) : RecyclerView.Adapter<ChipAdapter.Holder>() {

    class Holder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chip, parent, false) as TextView)

    override fun getItemCount() = labels.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.chip.text = labels[position]
        holder.chip.isSelected = position == selectedIndex
        holder.chip.setOnClickListener {
            val previous = selectedIndex
            selectedIndex = holder.bindingAdapterPosition
            // Clicking the chip that is already selected rebinds just that chip, and onSelect
            // still fires with the same index.
            notifyItemChanged(previous)
            notifyItemChanged(selectedIndex)
            onSelect(selectedIndex)
        }
    }
}
