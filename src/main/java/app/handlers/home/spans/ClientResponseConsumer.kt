/*
 * An Rx consumer that hands each emitted ClientResponse, along with the captured view, to the
 * fragment's bindLoyaltyCard.
 */
package app.handlers.home.spans

import android.view.View
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.app.main.home.HomeFragment

class ClientResponseConsumer(val fragment: HomeFragment, val view: View) : Consumer<ClientResponse> {

    override fun accept(cr: ClientResponse) {
        fragment.bindLoyaltyCard(cr, view)
    }

}
