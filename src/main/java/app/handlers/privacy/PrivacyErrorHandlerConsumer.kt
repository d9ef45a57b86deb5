/*
 * Handles a failed privacy call. If the presenter's view is present, the loader is turned off and
 * a generic error is displayed.
 */
package app.handlers.privacy

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyContract

class PrivacyErrorHandlerConsumer(private val presenter: LatestPrivacyContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        val e: Throwable? = response as Throwable?
        presenter.view?.let { v ->
            v.showLoader(false)
            v.showGenericError()
        }
    }
}
