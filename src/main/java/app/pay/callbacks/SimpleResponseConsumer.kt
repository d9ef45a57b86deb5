/*
 * Consumer that ignores the SimpleResponse, even a null one, and just runs onSuccess.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse

class SimpleResponseConsumer(private val onSuccess: () -> Unit) : Consumer<SimpleResponse> {
    override fun accept(response: SimpleResponse?) {
        onSuccess()
    }
}
