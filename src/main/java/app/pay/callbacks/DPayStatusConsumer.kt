/*
 * Lets a lambda act as the RxJava Consumer for DPayStatusResponse values, calling it once for each
 * emitted response.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.digitalpayment.DPayStatusResponse

internal class DPayStatusConsumer(private val onSuccess: (DPayStatusResponse) -> Unit) : Consumer<DPayStatusResponse> {

    override fun accept(t: DPayStatusResponse) {
        onSuccess(t)
    }
}
