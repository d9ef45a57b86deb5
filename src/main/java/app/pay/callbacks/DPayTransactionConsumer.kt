/*
 * Forwards each DPayTransactionResponse from an RxJava stream to a lambda.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.digitalpayment.DPayTransactionResponse

internal class DPayTransactionConsumer(val onSuccess: (DPayTransactionResponse) -> (Any)) : Consumer<DPayTransactionResponse> {

    override fun accept(t: DPayTransactionResponse) {
        // The lambda's return value of any type is discarded here.
        onSuccess(t)
    }
}
