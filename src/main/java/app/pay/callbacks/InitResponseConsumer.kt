/*
 * Adapts a function to an RxJava Consumer, handing each InizializzaCodicePagamentoResponse to
 * onSuccess without checking its result.
 */
package app.pay.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.paymentcodes.InizializzaCodicePagamentoResponse

class InitResponseConsumer(private val onSuccess: (InizializzaCodicePagamentoResponse) -> Unit) : Consumer<InizializzaCodicePagamentoResponse> {
    override fun accept(response: InizializzaCodicePagamentoResponse) {
        onSuccess(response)
    }

}
