/*
 * Shows the given view as a long custom toast at the top of the screen, stretched across its full
 * width.
 */
package app.handlers

import android.view.Gravity
import android.view.View
import android.widget.Toast
import it.galnemex.q8.app.MainActivity

class ShowToastRunnable(private val activity: MainActivity, private val view: View) : Runnable {

    override fun run() {
        (Toast(activity)).apply {
            duration = Toast.LENGTH_LONG
            // Zero offsets keep it flush with the top edge.
            setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
            setView(this@ShowToastRunnable.view)
        }.show()
    }

}
