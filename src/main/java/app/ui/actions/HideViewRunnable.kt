/*
 * Makes the given view invisible when run, while it keeps its layout space.
 */
package app.ui.actions

import android.view.View

class HideViewRunnable(private val view: View) : Runnable {

    override fun run() {
        view.visibility = View.INVISIBLE
    }

}
