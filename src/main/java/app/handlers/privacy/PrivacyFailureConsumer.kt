/*
 * Failure callback for the privacy flow: hides the loader and shows a generic error, but only
 * while the presenter holds a view.
 */
package app.handlers.privacy

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyContract

class PrivacyFailureConsumer(private val presenter: LatestPrivacyContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        val e = response as Throwable?
        presenter.view?.let { v ->
            v.showLoader(false)
            v.showGenericError()
        }
    }
}
