/*
 * Error consumer that hides the activity's loader, but only if the value is a Throwable.
 */
package app.handlers

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.MainActivity

class HideLoaderConsumer(private val activity: MainActivity) : Consumer<Any> {

    override fun accept(throwable: Any) {
        // Any other value fails this cast and throws before the loader is hidden.
        throwable as Throwable
        activity.showLoader(false)
    }

}
