/*
 * Error side of the catalog load: prints the stack trace, then empties the shown catalog, hides
 * the filters and stops the loader, so the screen ends in an empty, settled state.
 */
package app.handlers.catalog

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.catalog.CatalogContract.Presenter

/**
 * Handles catalog load error.
 */
class CatalogErrorConsumer(
    private val presenter: Presenter
) : Consumer<Any> {

    override fun accept(throwable: Any) {
        val t = throwable as java.lang.Throwable
        t.printStackTrace()
        if (t !is IllegalStateException) {
            t.localizedMessage
        }
        presenter.view?.setCatalog(arrayListOf())
        presenter.view?.hideFilters()
        presenter.view?.showLoader(false)
    }
}
