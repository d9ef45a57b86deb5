/*
 * On error, asks the presenter to load the active payment code again and ignores the throwable.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.MainContract

class ReloadOnErrorConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(t: Any?) {
        t as Throwable?
        presenter.loadActivePaymentCode()
    }
}
