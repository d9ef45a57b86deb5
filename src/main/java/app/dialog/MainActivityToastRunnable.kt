/*
 * Runnable that passes a non-null message to MainActivity's showErrorToast; null does nothing.
 */
package app.dialog

import it.galnemex.q8.app.MainActivity

class MainActivityToastRunnable(
  private val message: String?,
  private val activity: MainActivity
) : Runnable {

  override fun run() {
    message?.let { activity.showErrorToast(message) }
  }

}
