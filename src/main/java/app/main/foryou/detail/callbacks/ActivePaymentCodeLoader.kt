/*
 * Starts the lookup of the active payment code. A result goes to ActivePaymentCodeConsumer, and an
 * error still leads to a pay token request through PaymentCodeErrorConsumer.
 */
package app.main.foryou.detail.callbacks

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.app.main.foryou.detail.PromoDetailContract

// In caso di errore recupera il codice pagamento attivo
class ActivePaymentCodeLoader(private val presenter: PromoDetailContract.Presenter) : Consumer<Any> {
    override fun accept(t: Any) {
        StarQ8Sdk.API().recuperaCodicePagamentoAttivo()
            .subscribe(
                ActivePaymentCodeConsumer(presenter),
                PaymentCodeErrorConsumer(presenter)
            )
    }
}
