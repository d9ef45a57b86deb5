/*
 * RxJava error callback: when the presenter still has a view, it hides the loader and shows a
 * generic error message.
 */
package app.handlers.privacy

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.main.latest_privacy.LatestPrivacyContract

class PrivacyErrorConsumer(private val presenter: LatestPrivacyContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        val e = response as Throwable?
        presenter.view?.let { v ->
            v.showLoader(false)
            v.showGenericError()
        }
    }
}
