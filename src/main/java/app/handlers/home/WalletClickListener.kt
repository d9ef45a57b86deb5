/*
 * Opens the wallet flow when the stored user's phone is confirmed; otherwise it shows a
 * not-verified error toast.
 */
package app.handlers.home

import android.view.View
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.defaultSchedulers
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.MainFragment
import it.galnemex.q8.data.storage.Preferences

class WalletClickListener(
    private val fragment: MainFragment
): View.OnClickListener {
    override fun onClick(view: View?) {

        // A null user or an unconfirmed flag leads to the toast, and the as? cast skips the toast
        // when the activity is not a MainActivity.
        if (Preferences.getUser()?.doiCellulareConfermato == true) {
            with(fragment.presenter) {
                // A blocked wallet first reloads the user profile. Both the success consumer and
                // the error consumer end by calling walletChecked, so the view continues either
                // way.
                if (Preferences.getUser()?.walletBloccato == true) {
                    this.view?.showLoader(true)
                    // Because the subscription is held in the presenter's compositeDisposable,
                    // disposing that composite cancels the reload.
                    compositeDisposable.add(
                        StarQ8Sdk.API().ricaricaAnagrafica().defaultSchedulers().subscribe(
                            WalletRegistrationConsumer(this),
                            WalletCheckedErrorConsumer(this)
                        )
                    )
                } else {
                    this.view?.showLoader(false)
                    this.view?.walletChecked()
                }
            }
        } else {
            (fragment.requireActivity() as? MainActivity)?.showErrorToast(fragment.getString(R.string.user_not_verified_for_q8pay))
        }
    }
}
