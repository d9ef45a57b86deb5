/*
 * Shows a stream error's localized message as a toast on the gas station view and hides the
 * loader; both steps are skipped if no view is attached.
 */
package app.pay.gasstation

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.pay.gas_station.GasStationContract

internal class GasStationErrorConsumer(val presenter: GasStationContract.Presenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        presenter.view?.showErrorToast(t.localizedMessage)
        presenter.view?.showLoader(false)
    }
}
