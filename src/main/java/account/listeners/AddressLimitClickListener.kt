package account.listeners

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.account.AccountContract
import it.galnemex.q8.app.main.other.account.AccountFragment

class AddressLimitClickListener(private val fragment: AccountFragment): View.OnClickListener {
  override fun onClick(view: View?) {
    val presenter = fragment.presenter as AccountContract.Presenter
    val resources = fragment.resources

    // Refuse a new address once the non-default list is full and a default exists
    if (presenter.shippingAddresses.size == 2 && presenter.shippingAddress != null)
      presenter.view?.showErrorToast(resources.getString(R.string.account_address_limit_error))
    else
      presenter.view?.openSearchAddressModal(false)
  }
}
