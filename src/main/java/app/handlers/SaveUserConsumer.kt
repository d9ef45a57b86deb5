/*
 * Saves the client response through Preferences unless its result is "KO". A null result is saved
 * too, and other types fail the cast.
 */
package app.handlers

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.data.storage.Preferences

object SaveUserConsumer : Consumer<Any> {

    override fun accept(response: Any) {
        val clientResponse = response as ClientResponse
        if (clientResponse.result != "KO") {
            Preferences.saveUser(clientResponse)
        }
    }

}
