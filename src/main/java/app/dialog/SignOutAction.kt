/*
 * Sign-out completion action: reports the sign-out to analytics and removes the stored user from
 * Preferences.
 */
package app.dialog

import io.reactivex.functions.Action
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences

class SignOutAction(
  private val presenter: BaseContract.BasePresenter<*>
) : Action {

  @Throws(Exception::class)
  override fun run() {
    StarQ8SdkAnalytics.Analytics().userSignOut()
    Preferences.removeUser()
    // The loader is hidden and the view routed to access only after the user data is cleared.
    presenter.view?.showLoader(false)
    presenter.view?.goToAccess()
  }

}
