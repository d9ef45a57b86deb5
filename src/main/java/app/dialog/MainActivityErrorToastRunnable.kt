/*
 * Runnable that shows a message as a MainActivity error toast, skipping a null message.
 */
package app.dialog

import it.galnemex.q8.app.MainActivity

class MainActivityErrorToastRunnable(
  private val message: String?,
  private val activity: MainActivity
) : Runnable {

  override fun run() {
    message?.let { activity.showErrorToast(message) }
  }

}
