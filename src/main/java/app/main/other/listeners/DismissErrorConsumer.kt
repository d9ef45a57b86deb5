/*
 * On any error, ignores the throwable and asks the presenter to reload the active code, leaving
 * the loader alone.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.OtherContract

class DismissErrorConsumer(private val presenter: OtherContract.Presenter) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        presenter.loadActiveCode()
    }
}
