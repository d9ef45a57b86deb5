package app.residual.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesContract

internal class SimpleResponseConsumer(val presentercall: ResidualCodesContract.Presenter) :
    Consumer<Any> {

    override fun accept(o: Any) {
        val resp = o as SimpleResponse
        presentercall.view?.showLoader(false)
        // Only a "KO" result fails, toasting errorMsg or an empty string; any other result
        // triggers a reload.
        if (resp.result == "KO") {
            presentercall.view?.showErrorToast(resp.errorMsg ?: "")
        } else {
            presentercall.loadResidualCodes(false, null)
        }
    }
}
