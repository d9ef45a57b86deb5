/*
 * Handles a list of residual sets: the loader is hidden, then on "OK" only the unused sets are
 * shown; otherwise the list is emptied and an error appears. Finally, a code modal opens if
 * residualData was supplied.
 */
package app.residual.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.user.ResiduiResponse
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesContract
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualData
import it.galnemex.q8.app.main.other.residual_codes.utils.ResidualMapper

/**
 * residualData is optional; when it is non-null, its modal is shown after the list update on both
 * success and failure.
 */
internal class ResidualListWithCodeConsumer(val presentercall: ResidualCodesContract.Presenter, val residualData: ResidualData?) : Consumer<Any> {

    override fun accept(o: Any) {
        val resp = o as ResiduiResponse
        presentercall.view?.showLoader(false)
        if (resp.result == "OK") {
            // Filtriamo i set che non sono utilizzati (quindi ancora crediti residui)
            val listNotUsed = resp.residui.filter { !it.utilizzato }.toMutableList()
            val residualMapper = ResidualMapper()
            // For example, three sets with one marked utilizzato produce two rows, mapped by a
            // fresh ResidualMapper.
            presentercall.view?.updateList(residualMapper.transform(listNotUsed))
        } else {
            // The list is cleared before the error dialog so that no stale rows remain behind it.
            presentercall.view?.updateList(arrayListOf())

            // Mostriamo il dialog con l'errore ritornato dalle API
            if (resp.errorMsg.isNullOrBlank()) {
                // Reached when errorMsg is null, empty or only whitespace.
                presentercall.view?.showGenericError()
            } else {
                presentercall.view?.showErrorToast(resp.errorMsg)
            }
        }
        residualData?.let {
            presentercall.view?.showCodeModal(it)
        }
    }
}
