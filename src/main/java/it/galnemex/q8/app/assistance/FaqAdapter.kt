/*
 * Shows question and answer pairs as view_item_faq rows in a RecyclerView, with the first value of
 * each pair as the title and the second as the label. list is a public var, so a caller can
 * replace it but must then notify the adapter.
 */
package it.galnemex.q8.app.assistance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.q8.app.clubq8.R
import kotlinx.android.synthetic.main.view_item_faq.view.*

class FaqAdapter(var list: List<Pair<String, String>>): RecyclerView.Adapter<FaqAdapter.SupportVH>() {
    override fun getItemCount() = list.size

    override fun onBindViewHolder(viewHolder: SupportVH, position: Int) {
        val faqData = list[position]
        // If a row's layout lacks these views, the safe calls leave the row blank instead of
        // crashing.
        viewHolder.itemView.txtCardTitle?.text = faqData.first
        viewHolder.itemView.txtCardLabel?.text = faqData.second
    }

    // The second parameter is the view type, though it is named position. All rows share one
    // layout, so it is ignored.
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): SupportVH {
        return SupportVH(LayoutInflater.from(viewGroup.context).inflate(R.layout.view_item_faq, viewGroup, false))
    }

    // Holds no references of its own. Binding looks views up through itemView each time.
    class SupportVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
