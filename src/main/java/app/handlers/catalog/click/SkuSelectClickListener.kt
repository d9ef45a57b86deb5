/*
 * Marks the tapped SKU row selected, stores its position, and notifies the listener. It then
 * refreshes the previously selected row so that it redraws.
 */
package app.handlers.catalog.click

import android.view.View
import it.galnemex.q8.app.main.catalog.detail.CatalogSkuAdapter

class SkuSelectClickListener(
    val holder: CatalogSkuAdapter.CatalogSkuVH,
    val adapter: CatalogSkuAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.itemView.isSelected = true
        // The also block captures the old position before it is overwritten, and it is null on the
        // first selection.
        adapter.selectedPosition.also { deselected ->
            adapter.selectedPosition = holder.adapterPosition
            adapter.listener.onSkuSelected(holder.adapterPosition)
            deselected?.let { adapter.notifyItemChanged(it) }
        }
    }
}
