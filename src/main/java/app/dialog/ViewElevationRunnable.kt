/*
 * Runnable that applies the listener's elevation to the view via ViewCompat, reading the value
 * when it runs.
 */
package app.dialog

import android.view.View
import androidx.core.view.ViewCompat
import it.galnemex.q8.base.OnCreateAnimationListener

class ViewElevationRunnable(
  private val view: View,
  private val listener: OnCreateAnimationListener
) : Runnable {

  override fun run() {
    ViewCompat.setElevation(view, listener.elevation)
  }

}
