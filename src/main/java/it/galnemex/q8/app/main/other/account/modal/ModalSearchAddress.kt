/*
 * A bottom sheet that lets the user search Italian street addresses through the Places SDK and
 * reports the outcome to whoever set resultCallback. Text typed into the search field becomes an
 * autocomplete request once it reaches five characters, and the response goes to a success
 * listener. A chosen prediction goes through openEditAddress, which either flags manual entry and
 * dismisses, or fetches that place's address components. The callback is invoked only from
 * onDismiss, so manualEntry, addressComponents and billing must be set before the sheet is
 * dismissed.
 */
package it.galnemex.q8.app.main.other.account.modal

import account.modal.listeners.AutocompleteSuccessListener
import account.modal.listeners.BottomSheetPeekRunnable
import account.modal.listeners.OpenEditAddressClickListener
import account.modal.listeners.PlaceFetchSuccessListener
import account.modal.listeners.PlaceNotFoundFailureListener
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.account.adapters.AutoCompleteAddressAdapter
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import kotlinx.android.synthetic.main.modal_search_address.*

class ModalSearchAddress : RoundedBottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    // The client is created lazily, on first use after onCreateView has called Places.initialize;
    // the Places SDK requires that order.
    private val placesClient: PlacesClient by lazy { Places.createClient(requireContext()) }
    // A tap on a row passes that row's prediction to openEditAddress, and the first lambda
    // argument is ignored.
    val addressAdapter by lazy { AutoCompleteAddressAdapter(arrayListOf()) { _, place -> openEditAddress(place) } }

    var manualEntry = false
    var billing = false
    // Nothing in this class assigns it, so whatever it holds at dismissal is what resultCallback
    // receives.
    var addressComponents: List<AddressComponent>? = null
    var resultCallback: ((manual: Boolean?, components: List<AddressComponent>?, billing: Boolean) -> Unit)? = null

    // A single token is created lazily and reused for every autocomplete request from this sheet,
    // so all the queries share one session.
    private val token by lazy { AutocompleteSessionToken.newInstance() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs on every view creation, so initialisation always happens before placesClient
        // is first read.
        Places.initialize(requireContext(), getString(R.string.google_places_key))
        return inflater.inflate(R.layout.modal_search_address, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This fires on every dismissal, including a plain cancel, where manualEntry is still
        // false and addressComponents may be null.
        resultCallback?.invoke(manualEntry, addressComponents, billing)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            // The sheet container is forced to full height, and the result of findViewById is not
            // null-checked, so the dialog must contain design_bottom_sheet.
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            val contentView = view
            // The runnable is posted so that it runs after the content view has gone through
            // layout.
            contentView?.post(BottomSheetPeekRunnable(contentView, bottomSheet))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvAddress.layoutManager = LinearLayoutManager(context)
        rvAddress.adapter = addressAdapter
        // Missing arguments and a missing key both give false.
        billing = arguments?.getBoolean("billing", false) == true

        tieSearch.addTextChangedListener(object  : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A query shorter than five characters, such as "Via " (4), clears the list, hides
                // the manual-entry option and shows the empty state.
                if (s.isNullOrBlank() || s.length < 5) {
                    addressAdapter.predictions = arrayListOf()
                    addressAdapter.notifyDataSetChanged()
                    tv_add_manual.visibility = View.GONE
                    v_add_manual_divider.visibility = View.GONE
                    clEmpty.visibility = View.VISIBLE
                } else {
                    val request = FindAutocompletePredictionsRequest.builder()
                        .setCountries("IT")
                        .setTypeFilter(TypeFilter.ADDRESS)
                        .setSessionToken(token)
                        .setQuery(s.toString())
                        .build()
                    // Every text change at length five or more sends its own request.
                    val task = placesClient.findAutocompletePredictions(request)
                    task.addOnSuccessListener(AutocompleteSuccessListener(this@ModalSearchAddress))
                        .addOnFailureListener(PlaceNotFoundFailureListener.instance)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        tv_add_manual.setOnClickListener(OpenEditAddressClickListener(this))
    }

    fun openEditAddress(prediction: AutocompletePrediction?) {
        // A null prediction stands for manual entry, and the dismissal then reports true together
        // with the current components.
        if (prediction == null) {
            manualEntry = true
            dismiss()
        } else {
            // Specify the fields to return.
            val placeFields = listOf(Place.Field.ID, Place.Field.ADDRESS_COMPONENTS)
            // Construct a request object, passing the place ID and fields array.
            val request = FetchPlaceRequest.newInstance(prediction.placeId, placeFields)

            // Only the ID and address components are requested. The result is handled by
            // PlaceFetchSuccessListener, and nothing here dismisses the sheet.
            placesClient.fetchPlace(request).addOnSuccessListener(PlaceFetchSuccessListener(this))
        }
    }
}
