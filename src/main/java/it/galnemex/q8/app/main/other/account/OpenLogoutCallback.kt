/*
 * Logs out through the fragment's presenter only when the user confirms.
 */
package it.galnemex.q8.app.main.other.account

class OpenLogoutCallback(private val fragment: AccountFragment) : (Boolean) -> Unit {
    override fun invoke(isConfirm: Boolean) {
        if (isConfirm) (fragment.presenter as AccountContract.Presenter).logOut()
    }
}
