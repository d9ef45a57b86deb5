/*
 * Success path of the invite-code request; like MgmCodeErrorConsumer, it sets codeLoaded before
 * calling attemptHideLoader.
 */
package app.handlers.mgm

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.mgm.MgmDashboardContract
import it.obtaria.galnemex.api.model.other.MgmCodiceResponse

/** Shows the user's invite code; a KO shows its message. */
class MgmCodeSuccessConsumer(private val presenter: MgmDashboardContract.Presenter) : Consumer<MgmCodiceResponse> {

    override fun accept(response: MgmCodiceResponse) {
        presenter.codeLoaded = true
        // Only the exact string OK counts as success; any other result, null included, goes to the
        // toast.
        if (response.result == "OK") presenter.view?.showUserCode(response.value)
        else presenter.view?.showErrorToast(response.errorMsg)
        presenter.attemptHideLoader()
    }
}
