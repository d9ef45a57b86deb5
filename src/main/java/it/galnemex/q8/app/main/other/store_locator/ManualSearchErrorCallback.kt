/*
 * Handles a failed store request by hiding the loader, then toasting the throwable's localized
 * message, or showing a generic error when that message is null or blank.
 */
package it.galnemex.q8.app.main.other.store_locator

/**
 *
 * Callback manualSearchError
 */
internal class ManualSearchErrorCallback @JvmOverloads constructor(private val presenter: StoreLocatorContract.Presenter) :
    (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        presenter.view?.showLoader(false)
        if (throwable.localizedMessage.isNullOrBlank()) {
            presenter.view?.showGenericError()
        } else {
            presenter.view?.showErrorToast(throwable.localizedMessage!!)
        }
    }
}
