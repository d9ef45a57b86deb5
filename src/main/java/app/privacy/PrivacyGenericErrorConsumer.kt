/*
 * Handles a privacy request error by showing the view's generic error and hiding the loader. The
 * throwable is only cast, never inspected.
 */
package app.privacy

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.privacy.PrivacyContract

internal class PrivacyGenericErrorConsumer(val presenter: PrivacyContract.Presenter): Consumer<Any> {
    override fun accept(o: Any) {
        o as Throwable
        presenter.view?.showGenericError()
        presenter.view?.showLoader(false)
    }
}
