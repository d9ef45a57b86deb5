/*
 * On a simple response, whatever its content and even if null, asks the presenter to reload the
 * active code; the loader is left as is.
 */
package app.main.other.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.other.OtherContract

class SimpleResponseConsumer(private val presenter: OtherContract.Presenter) : Consumer<SimpleResponse> {

    override fun accept(t: SimpleResponse?) {
        presenter.loadActiveCode()
    }
}
