/*
 * Renders a fixed list of (drawable id, label) pairs as numbered rows, inflating one
 * view_item_refueling_support row per entry. Binding writes a one-based index and the pair's label
 * into the row, so position 0 shows "1.".
 */
package it.galnemex.q8.app.main.pay.refueling.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.q8.app.clubq8.R

class SupportAdapter(private val list: List<Pair<Int, String>>) : RecyclerView.Adapter<SupportAdapter.SupportVH>() {

    class SupportVH(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = list.size

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): SupportVH {
        return SupportVH(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_refueling_support, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: SupportVH, position: Int) {
        val pair = list[position]
        // The number comes from adapterPosition plus one, so the third row reads "3.".
        viewHolder.itemView.findViewById<TextView>(R.id.txtCardNumber)?.text = "${viewHolder.adapterPosition + 1}."
        viewHolder.itemView.findViewById<TextView>(R.id.txtCardLabel)?.text = pair.second
    }
}
