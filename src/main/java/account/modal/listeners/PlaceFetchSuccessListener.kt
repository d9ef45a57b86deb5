/*
 * Stores a fetched place's address components on the search modal, sets its manual-entry flag and
 * then dismisses it. This order means both values are already in place when dismissal is handled.
 */
package account.modal.listeners

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import it.galnemex.q8.app.main.other.account.modal.ModalSearchAddress

class PlaceFetchSuccessListener (private val modal: ModalSearchAddress): OnSuccessListener<FetchPlaceResponse> {

    override fun onSuccess(response: FetchPlaceResponse) {

        val components = response.place.addressComponents?.asList()

        modal.addressComponents = components
        modal.manualEntry = true
        modal.dismiss()
    }
}
