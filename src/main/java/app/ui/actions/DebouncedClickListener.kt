/*
 * Passes each click's action to debouncer.runIfAllowed, which decides whether it runs; the clicked
 * view is ignored.
 */
package app.ui.actions

import android.view.View
import it.galnemex.q8.ext.Debouncer

class DebouncedClickListener(
        private val debouncer: Debouncer,
        private val action: () -> Unit
) : View.OnClickListener {

    override fun onClick(view : View?) {
        debouncer.runIfAllowed(action)
    }

}
