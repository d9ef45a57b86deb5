/*
 * Forwards each DPayScontrinoResponse from an RxJava stream to a lambda.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.digitalpayment.DPayScontrinoResponse

internal class DPayScontrinoConsumer(private val onSuccess: (DPayScontrinoResponse) -> (Any)) : Consumer<DPayScontrinoResponse> {

    override fun accept(t: DPayScontrinoResponse) {
        // Whatever the lambda returns is dropped, because accept returns nothing.
        onSuccess(t)
    }
}
