/*
 * Handles a successful place-autocomplete lookup for the address search modal. When there are
 * results, it shows the manual-add option and hides the empty state. It then hands every
 * prediction to the modal's adapter and logs each one.
 */
package account.modal.listeners

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.account.modal.ModalSearchAddress

class AutocompleteSuccessListener(private val modal: ModalSearchAddress) : OnSuccessListener<FindAutocompletePredictionsResponse> {

    override fun onSuccess(response: FindAutocompletePredictionsResponse) {

        // With no predictions these views keep their current visibility. The adapter still
        // receives the empty list, which clears any earlier rows.
        if (response.autocompletePredictions.size > 0) {
            modal.requireView().findViewById<TextView>(R.id.tv_add_manual).visibility = View.VISIBLE
            modal.requireView().findViewById<View>(R.id.v_add_manual_divider).visibility = View.VISIBLE
            modal.requireView().findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.GONE
        }

        modal.addressAdapter.predictions = response.autocompletePredictions
        modal.addressAdapter.notifyDataSetChanged()

        for (prediction: AutocompletePrediction in response.autocompletePredictions) {
            Log.i("TAG", prediction.placeId)
            // Passing null returns the full text without any highlight styling.
            Log.i("TAG", prediction.getFullText(null).toString())
        }
    }
}
