/*
 * Handles the reply to a payment-code abort request: it hides the loader, shows a green
 * confirmation toast on success or the server's error message otherwise, and in every case sends
 * the user back home.
 */
package app.pay.thirdparty.callbacks

import android.content.res.Resources
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.third_party.ThirdPartyMethodsContract

class AbortPaymentConsumer(private val presenter: ThirdPartyMethodsContract.Presenter, private val resources: Resources) : Consumer<Any> {
    override fun accept(`object`: Any) {
        val resp = `object` as SimpleResponse
        val view = presenter.view
        view?.showLoader(false)
        // Only the exact string "OK" counts as success, and any other result, including null,
        // shows errorMsg instead.
        if (resp.result == "OK") {
            //Mostro il messaggio a schermo
            presenter.view?.showGreenToast(resources.getString(R.string.payment_code_aborted))
        } else {
            //Mostro l'errore a schermo
            presenter.view?.showErrorToast(resp.errorMsg)
        }
        //Riporto l'utente alla homepage
        presenter.view?.goBackHome()
    }
}
