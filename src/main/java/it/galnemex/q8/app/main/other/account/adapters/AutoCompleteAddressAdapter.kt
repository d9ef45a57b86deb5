/*
 * Lists Places autocomplete predictions, one row each, showing the prediction's full text. A tap
 * on a row passes its position and prediction to clickListener. Assigning predictions only swaps
 * the backing list and does not call any notify method, so the caller has to refresh the adapter.
 */
package it.galnemex.q8.app.main.other.account.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import it.q8.app.clubq8.R

class AutoCompleteAddressAdapter(
    private var mResultList: List<AutocompletePrediction>,
    private var clickListener: (Int, AutocompletePrediction) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The listeners name the list and the click callback so. */
    var predictions: List<AutocompletePrediction>
        get() = mResultList
        set(value) { mResultList = value }
    val onItemClick get() = clickListener

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_autocomplete_address,
            viewGroup,
            false
        )
        return PlaceViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return mResultList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        (holder as PlaceViewHolder).bindView(mResultList[pos]) {
            // The prediction is looked up when the row is clicked, using the position captured at
            // bind time, so it reflects whatever list is assigned at that moment.
            clickListener(pos, mResultList[pos])
        }
    }

    inner class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var addressText: TextView = itemView.findViewById(R.id.tv_address)

        fun bindView(prediction: AutocompletePrediction, onClick: () -> Unit) {
            // Passing null as the style gives the plain full text of the prediction with no
            // highlighting spans.
            this.addressText.text = prediction.getFullText(null).toString()
            itemView.setOnClickListener { onClick() }
        }
    }

}
