/*
 * On a privacy request error, calls the view's popBack and then hides the loader, without looking
 * at the throwable.
 */
package app.privacy

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.privacy.PrivacyContract

internal class PrivacyPopBackConsumer(val presenter: PrivacyContract.Presenter): Consumer<Any> {
    override fun accept(o: Any) {
        o as Throwable
        presenter.view?.popBack()
        presenter.view?.showLoader(false)
    }
}
