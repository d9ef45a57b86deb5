/*
 * Binds a list of ResidualData items into ResidualCodeView rows and forwards row taps to a
 * ResidualClickListener. Each bind copies the item's fields into the row view and replaces both
 * tap callbacks. Whoever replaces items must notify the adapter.
 */
package it.galnemex.q8.app.main.other.residual_codes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualData
import it.galnemex.q8.app.main.other.residual_codes.views.ResidualCodeView

/**
 * items is public and mutable; the adapter does not watch it, so replacing it needs a notify call.
 */
class ResidualCodesAdapter(
    var items: ArrayList<ResidualData>,
    private val listener: ResidualClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates a StatementViewHolder for every
        // viewType.
        val itemHolder = holder as StatementViewHolder
        items[position].run residual@{
            itemHolder.codeView.run {
                // A null store name is shown as an empty string.
                storeName = this@residual.storeName ?: ""
                storeAddress = this@residual.storeAddress

                value = this@residual.estimatedAmount
                // Transactions are handed to the view only when the item allows code generation.
                if (this@residual.canGenerateCode) {
                    setTransitions(this@residual.residualTransactions)
                }
                codeStatus = this@residual.status
                expiry = this@residual.residualCode.expiry
                // Both lambdas capture the item bound at this position, so a recycled row is
                // rewired on every bind.
                onCtaClickListener = {
                    listener.onGenerateClicked(this@residual)
                }
                onTopCardClickListener = {
                    listener.onCodeCliecked(this@residual)
                }
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return StatementViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.view_item_residual_code,
                viewGroup,
                false
            )
        )

    }

    /**
     * The action button reports through onGenerateClicked and the top card through onCodeCliecked.
     */
    interface ResidualClickListener {
        fun onGenerateClicked(residual: ResidualData)
        fun onCodeCliecked(residual: ResidualData)
    }

    inner class StatementViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val  codeView: ResidualCodeView
         = itemView.findViewById(R.id.residualView)

    }
}
