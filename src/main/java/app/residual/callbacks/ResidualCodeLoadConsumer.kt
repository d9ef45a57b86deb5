/*
 * Handles a single residual response by hiding the loader, then either mapping the item and
 * handing it to the presenter or showing the server's error.
 */
package app.residual.callbacks

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.user.ResiduoItemResponse
import it.galnemex.q8.app.main.other.residual_codes.ResidualCodesContract
import it.galnemex.q8.app.main.other.residual_codes.utils.ResidualMapper

internal class ResidualCodeLoadConsumer(val presentercall: ResidualCodesContract.Presenter) : Consumer<Any> {

    override fun accept(o: Any) {
        val residuo = o as ResiduoItemResponse
        presentercall.view?.showLoader(false)
        // Only the exact, case-sensitive string "OK" counts as success; any other result,
        // including null, takes the error branch.
        if (residuo.result == "OK") {
            val residualMapper = ResidualMapper()
            // Passes false with the mapped data, whereas the pull-to-refresh listener passes true
            // with null.
            presentercall.loadResidualCodes(
                false,
                residualMapper.transform(residuo)
            )
        } else {
            // A non-null errorMsg is toasted even if it is blank; only null falls through to the
            // generic error.
            residuo.errorMsg?.let {
                presentercall.view?.showErrorToast(it)
            } ?: run {
                presentercall.view?.showGenericError()
            }
        }
    }
}
