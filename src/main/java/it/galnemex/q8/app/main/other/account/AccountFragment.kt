/*
 * Runs the account screen: it shows the user's profile with the email and phone masked, a
 * horizontal strip of favorite-address cards and a vertical list of shipping addresses, all backed
 * by AccountContract.Presenter, which is cast from `presenter` at each use. onViewCreated wires
 * the views and listeners, seeds the presenter's client from Preferences.user and then asks for
 * shipping addresses. setShippingAddress and setFavoriteAddress only swap adapter data. Address
 * changes flow through modals: search, then add or edit, with copy to billing opened separately.
 * Their callbacks call StarQ8Sdk.API() directly, with consumers that handle reloading and errors.
 * Outcomes from other destinations (account removal, mail change, social dissociation) arrive as
 * flags in the current back-stack entry's saved state.
 */
package it.galnemex.q8.app.main.other.account

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.listeners.AddressLimitClickListener
import account.listeners.BaseResponseReloadConsumer
import account.listeners.BillingAddressReloadConsumer
import account.listeners.ChangeEmailClickListener
import account.listeners.CopyShippingAddressConsumer
import account.listeners.DeleteAccountClickListener
import account.listeners.RemoveSocialClickListener
import account.listeners.ErrorDismissConsumer
import account.listeners.ErrorToastConsumer
import account.listeners.LoaderErrorConsumer
import account.listeners.NotificationsCheckedListener
import account.listeners.OpenLogoutClickListener
import account.listeners.PopBackStackClickListener
import account.listeners.SaveErrorConsumer
import account.listeners.ShippingAddressReloadConsumer
import account.listeners.ShippingAddressResponseConsumer
import account.listeners.ShowErrorConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazione
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione
import it.q8.app.clubq8.R
import it.galnemex.q8.app.DialogModal
import it.galnemex.q8.app.main.other.account.adapters.FavoriteAddressAdapter
import it.galnemex.q8.app.main.other.account.adapters.ShippingAddressAdapter
import it.galnemex.q8.app.main.other.account.modal.ModalAddNewAddress
import it.galnemex.q8.app.main.other.account.modal.ModalCopyAddress
import it.galnemex.q8.app.main.other.account.modal.ModalSearchAddress
import it.galnemex.q8.app.main.other.account.model.FavoriteAddress
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences

class AccountFragment : BaseFragment(), AccountContract.View {
    companion object {
        const val ZERO = 0
    }

    /**
     * Every `presenter as AccountContract.Presenter` cast in this class relies on this factory
     * returning that exact type.
     */
    override fun createPresenter() = AccountContract.Presenter()

    override fun getLayoutId() = R.layout.fragment_account

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Starts empty and is attached to rvShippingAddress only on the first setShippingAddress call,
     * so the list stays blank until then. Tapping a row opens the edit modal prefilled with that
     * shipping address.
     */
    val shipp by lazy {
        ShippingAddressAdapter(emptyList()) {
            openAddNewAddressModal(it)
        }
    }

    /**
     * Seeded with two placeholder cards, one default and one built with false, until
     * setFavoriteAddress replaces them. In view mode the search modal opens with the negated flag.
     * Otherwise isBilling == true edits the presenter's shippingAddress and false edits its
     * billingAddress, and nothing opens while that address is still null.
     */
    val favoriteAddressAdapter by lazy {
        FavoriteAddressAdapter(listOf(FavoriteAddress(), FavoriteAddress(false))) { viewMode, isBilling ->
            if (viewMode) openSearchAddressModal(!isBilling)
            else if (isBilling) {
                (presenter as AccountContract.Presenter).shippingAddress?.let {
                    openAddNewAddressModal(it)
                }
            } else {
                (presenter as AccountContract.Presenter).billingAddress?.let {
                    openAddNewAddressModal(fatturazione = it)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Results handed back through the current back stack entry's saved state
        findNavController().apply {
            currentBackStackEntry?.savedStateHandle?.let {
                // Any value posted under the key triggers this, even false, because the Boolean
                // itself is never read. The key is removed first so that a later observer, for
                // example after the view is recreated, does not receive the same result again.
                it.getLiveData<Boolean>("removeAccountSuccess").observe(viewLifecycleOwner) {
                    findNavController().currentBackStackEntry?.apply {
                        savedStateHandle?.let {
                            it.remove<Boolean>("removeAccountSuccess")
                        }
                    }
                    (presenter as AccountContract.Presenter).logOut()
                }
                // The dialog is shown with childFragmentManager, so it belongs to this fragment
                // and not to the activity.
                it.getLiveData<Boolean>("changeMailSuccess").observe(viewLifecycleOwner) {
                    findNavController().currentBackStackEntry?.apply {
                        savedStateHandle?.let {
                            it.remove<Boolean>("changeMailSuccess")
                        }
                    }
                    DialogModal.newInstance(
                        title = getString(R.string.account_confirm_mail_title),
                        message = getString(R.string.account_change_mail_info),
                        ctaText = getString(R.string.got_it),
                        dialogModalHeight = DialogModal.DialogModalHeight.WRAP_TO_FULL
                    ).let { dialog ->
                        dialog.show(childFragmentManager, "DIALOG_INFO_CHANGE_MAIL")
                    }
                }
                // Reuses the confirm-mail title, and only the message differs from the mail-change
                // dialog.
                it.getLiveData<Boolean>("dissociateAccountSuccess").observe(viewLifecycleOwner) {
                    findNavController().currentBackStackEntry?.apply {
                        savedStateHandle?.let {
                            it.remove<Boolean>("dissociateAccountSuccess")
                        }
                    }
                    DialogModal.newInstance(
                        title = getString(R.string.account_confirm_mail_title),
                        message = getString(R.string.account_disassociate_social_info),
                        ctaText = getString(R.string.got_it),
                        dialogModalHeight = DialogModal.DialogModalHeight.WRAP_TO_FULL
                    ).let { dialog ->
                        dialog.show(childFragmentManager, "DIALOG_INFO_REMOVE_ACCOUNT")
                    }
                }
            }
        }
        requireView().apply {
            // The safe call means a layout without imgBack simply gets no back button, while every
            // other lookup below assumes the view exists.
            findViewById<ImageView>(R.id.imgBack)?.setOnClickListener(PopBackStackClickListener(this@AccountFragment))
            findViewById<RecyclerView>(R.id.rvFavoriteAddress).layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.HORIZONTAL, false
            )
            findViewById<RecyclerView>(R.id.rvShippingAddress).layoutManager = LinearLayoutManager(
                requireContext(), LinearLayoutManager.VERTICAL, false
            )
            findViewById<RecyclerView>(R.id.rvFavoriteAddress).adapter = favoriteAddressAdapter
            // Runs on each onViewCreated. This is safe from stacking only because a new
            // RecyclerView instance comes with each recreated view.
            findViewById<RecyclerView>(R.id.rvFavoriteAddress).addItemDecoration(
                FavoriteAddressAdapter.AddressItemDecoration(
                    requireContext()
                )
            )

            (presenter as AccountContract.Presenter).run {
                // The client must be set before populateFields reads it. The call goes through the
                // presenter's own view reference, so nothing is filled in while that reference is
                // null.
                client = Preferences.user
                this.view?.populateFields(client)
            }
            (presenter as AccountContract.Presenter).getShippingAddress()
            findViewById<TextView>(R.id.txtLogout).setOnClickListener(OpenLogoutClickListener(this@AccountFragment))
            // A shared singleton listener, so it holds no reference to this fragment.
            findViewById<SwitchCompat>(R.id.swNotification).setOnCheckedChangeListener(NotificationsCheckedListener.instance)
            findViewById<AppCompatTextView>(R.id.tvAddAddress).setOnClickListener(AddressLimitClickListener(this@AccountFragment))
            findViewById<AppCompatTextView>(R.id.txtRemoveSocial).setOnClickListener(RemoveSocialClickListener(this@AccountFragment))
            findViewById<TextView>(R.id.txtRemoveAccount).setOnClickListener(DeleteAccountClickListener(this@AccountFragment))
        }
    }

    /**
     * The arguments are chosen by precedence: a shipping address wins, then a billing address, and
     * only when both are null is a blank form opened that carries just the billing flag. A modal
     * therefore never receives both addresses.
     */
    override fun openAddNewAddressModal(
        spedizione: IndirizzoSpedizione?, fatturazione: IndirizzoFatturazione?, isBilling: Boolean
    ) {
        (if (spedizione != null) {
            ModalAddNewAddress()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("shipping_address", spedizione)
                    }
                }
        } else if (fatturazione != null) {
            ModalAddNewAddress()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("billing_address", fatturazione)
                    }
                }
        } else {
            ModalAddNewAddress()
                .apply {
                    arguments = Bundle().apply {
                        putBoolean("billing", isBilling)
                    }
                }
        })
            .apply {
                // show() commits its transaction asynchronously, so the listener assigned on the
                // next line is already in place before the modal can report a save.
                show(this@AccountFragment.parentFragmentManager, "modal add new address")
                // The third flag chooses between deleting and saving. Shipping is checked before
                // billing, so if both arrive only the shipping address is handled. An empty id
                // marks a record that has never been saved, which means it is created rather than
                // updated.
                onSaveListener = { billing, shipping, eliminaIndirizzo ->
                    if (!eliminaIndirizzo) {
                        if (shipping != null) {
                            if (shipping.id != "") {
                                (this@AccountFragment.presenter as AccountContract.Presenter).run {
                                    view?.showLoader(true)
                                    // Updates an existing shipping address. The loader turned on
                                    // just above is left for the consumers to clear.
                                    StarQ8Sdk.API()
                                        .modificaIndirizzoSpedizione(shipping)
                                        .subscribe(ShippingAddressResponseConsumer(this), ShowErrorConsumer(this))
                                }
                            } else {
                                (this@AccountFragment.presenter as AccountContract.Presenter).run {
                                    view?.showLoader(true)
                                    // New shipping addresses get the recipient and contact from
                                    // the stored client. For example, nome "Ann" with a null
                                    // cognome gives "Ann " with a trailing space, and a null
                                    // client gives a single space.
                                    shipping.deliverTo = (client?.nome ?: "") + " " + (client?.cognome ?: "")
                                    shipping.contact = client?.cellulare ?: ""
                                    StarQ8Sdk.API()
                                        .aggiungiIndirizzoSpedizione(shipping)
                                        .subscribe(
                                            CopyShippingAddressConsumer(this, shipping),
                                            SaveErrorConsumer(this)
                                        )
                                }
                            }
                        } else if (billing != null) {
                            // An existing billing address is updated here. A new one is delegated
                            // to the presenter's addBillingAddress, which manages its own loading
                            // state.
                            if (billing.id != "") {
                                (this@AccountFragment.presenter as AccountContract.Presenter).run {
                                    view?.showLoader(true)
                                    StarQ8Sdk.API()
                                        .modificaIndirizzoFatturazione(billing)
                                        .subscribe(
                                            BillingAddressReloadConsumer(this),
                                            LoaderErrorConsumer(this)
                                        )
                                }
                            } else {
                                (this@AccountFragment.presenter as AccountContract.Presenter).addBillingAddress(billing)
                            }
                        }
                    } else {
                        // Deletion only needs the id. Shipping again takes priority when both
                        // objects are present.
                        if (shipping != null) {
                            (this@AccountFragment.presenter as AccountContract.Presenter).run {
                                view?.showLoader(true)
                                StarQ8Sdk.API()
                                    .eliminaIndirizziSpedizione(shipping.id)
                                    .subscribe(BaseResponseReloadConsumer(this), ErrorToastConsumer(this))
                            }
                        } else if (billing != null) {
                            (this@AccountFragment.presenter as AccountContract.Presenter).run {
                                view?.showLoader(true)
                                // A billing deletion still reloads through the shipping-address
                                // consumer, and its errors go to a dismiss handler instead of a
                                // toast.
                                StarQ8Sdk.API()
                                    .eliminaIndirizziFatturazione(billing.id)
                                    .subscribe(ShippingAddressReloadConsumer(this), ErrorDismissConsumer(this))
                            }
                        }
                    }
                }
            }
    }

    /**
     * The address is passed as a Parcelable argument and may be null.
     */
    override fun openCopyShippingAddrModal(address: IndirizzoSpedizione?) {
        ModalCopyAddress()
            .apply {
                arguments = Bundle().apply {
                    putParcelable("shipping_address", address)
                }
            }
            .apply {
                show(this@AccountFragment.parentFragmentManager, "modal copy address")
                // When the user confirms and the modal returns an address, a new default billing
                // address is built from the shipping fields plus the client's name, phone and
                // email. The empty id routes it to creation. Any other outcome just refreshes the
                // shipping addresses.
                onDismissListener = { isCopy, spedizione ->
                    if (isCopy && spedizione != null) {
                        (this@AccountFragment.presenter as AccountContract.Presenter).run {
                            addBillingAddress(
                                address = IndirizzoFatturazione(
                                    id = "",
                                    default = true,
                                    name = client?.nome ?: "",
                                    surname = client?.cognome ?: "",
                                    address = spedizione.street,
                                    houseNumber = spedizione.streetNumber,
                                    city = spedizione.city,
                                    county = spedizione.state,
                                    phone = client?.cellulare ?: "",
                                    postalCode = spedizione.countryCode,
                                    mail = client?.email ?: "",
                                    recipientName = "",
                                )
                            )
                        }
                    } else (this@AccountFragment.presenter as AccountContract.Presenter).getShippingAddress()
                }
            }
    }

    override fun openSearchAddressModal(isBilling: Boolean) {
        ModalSearchAddress()
            .apply {
                arguments = Bundle().apply {
                    putBoolean("billing", isBilling)
                }
            }.apply {
                show(this@AccountFragment.parentFragmentManager, "modal search address")
                // Nothing happens unless isSelected is exactly true, so both null and false are
                // ignored.
                resultCallback = { isSelected, addressComponents, billingAddress ->
                    if (isSelected == true) {
                        (this@AccountFragment.presenter as AccountContract.Presenter).run {
                            if (addressComponents != null) {
                                // Each field takes the last component whose types include the key,
                                // or "" if there is none. Missing parts therefore leave blank
                                // fields in the form rather than failing.
                                val route = addressComponents.findLast { it.types.contains("route") }?.name ?: ""
                                val streetNumber = addressComponents.findLast { it.types.contains("street_number") }?.name ?: ""
                                val postalCode = addressComponents.findLast { it.types.contains("postal_code") }?.name ?: ""
                                // The city comes from the level-3 administrative area. The
                                // province comes from the shortName of the level-2 area, not its
                                // long name.
                                val city = addressComponents.findLast { it.types.contains("administrative_area_level_3") }?.name ?: ""
                                val province =
                                    addressComponents.findLast { it.types.contains("administrative_area_level_2") }?.shortName ?: ""
                                if (billingAddress) {
                                    val fatturazione = IndirizzoFatturazione(
                                        id = "",
                                        default = true,
                                        name = client?.nome ?: "",
                                        surname = client?.cognome ?: "",
                                        address = route,
                                        houseNumber = streetNumber,
                                        city = city,
                                        county = province,
                                        phone = client?.cellulare ?: "",
                                        postalCode = postalCode,
                                        mail = client?.email ?: "",
                                        recipientName = "",
                                    )
                                    // Goes through the presenter's view, which leads back to this
                                    // fragment's openAddNewAddressModal. The billing branch wins
                                    // there because the shipping argument is null.
                                    view?.openAddNewAddressModal(null, fatturazione)
                                } else {
                                    val deliverTo = (client?.nome ?: "") + " " + (client?.cognome ?: "")
                                    // The positional arguments build a non-default shipping
                                    // address with an empty id, fixed to country "IT", with the
                                    // same deliverTo and phone rules as a new shipping save.
                                    val spedizione = IndirizzoSpedizione(
                                        "", false, deliverTo, route, streetNumber, "",
                                        city, province, "IT", postalCode, client?.cellulare ?: ""
                                    )
                                    view?.openAddNewAddressModal(spedizione)
                                }
                            } else {
                                // Selecting with no components opens a blank form, and only the
                                // billing flag is carried over.
                                view?.openAddNewAddressModal(null, null, billingAddress)
                            }
                        }
                    }
                }
            }
    }

    override fun populateFields(response: ClientResponse?) {
        requireView().run {
            findViewById<AppCompatEditText>(R.id.tieName).setText(response?.nome ?: "")
            findViewById<AppCompatEditText>(R.id.tieSurname).setText(response?.cognome ?: "")
            // The regex keeps the first three characters of the local part and turns each later
            // character before "@" into "*", continuing through \G. The domain is left unchanged.
            // For example, local part "abcdefgh" becomes "abc*****". A local part of three or
            // fewer characters matches nothing and is shown in full.
            findViewById<AppCompatEditText>(R.id.tieEmail).setText(
                response?.email?.replace(
                    Regex("(^[^@]{3}|(?!^)\\G)[^@]"), "$1*"
                ) ?: ""
            )
            // Shows seven stars followed by the last three characters. For "3331234567" this gives
            // "*******567". coerceAtLeast(0) stops substring from failing on numbers shorter than
            // three characters, which are then appended whole.
            findViewById<AppCompatEditText>(R.id.tiePhone).setText(
                response?.cellulare?.run {
                    "*******".plus(
                        this.substring(
                            (this.length - 3).coerceAtLeast(0)
                        )
                    )
                } ?: ""
            )

            // Accounts registered through a social login cannot change their email here. The field
            // is stripped of its drawables, disabled and dimmed, and only other accounts get the
            // change-email click listener.
            if (response?.registrazioneSocial == true) {
                findViewById<AppCompatEditText>(R.id.tieEmail).setCompoundDrawables(null, null, null, null)
                findViewById<AppCompatEditText>(R.id.tieEmail).isEnabled = false
                findViewById<AppCompatEditText>(R.id.tieEmail).isClickable = false
                findViewById<AppCompatEditText>(R.id.tieEmail).alpha = .5f
            } else findViewById<AppCompatEditText>(R.id.tieEmail).setOnClickListener(ChangeEmailClickListener(this@AccountFragment))
        }
    }

    override fun setFavoriteAddress(list: List<FavoriteAddress>) {
        favoriteAddressAdapter.apply {
            // The list is replaced, and a notifyDataSetChanged call is needed because the adapter
            // does not learn about the change on its own.
            addresses = list
        }
        requireView().findViewById<RecyclerView>(R.id.rvFavoriteAddress)?.adapter?.notifyDataSetChanged()
    }

    override fun setShippingAddress(list: List<IndirizzoSpedizione>) {
        // Re-assigning the same lazy adapter on every call also covers a recreated view whose
        // RecyclerView has no adapter yet.
        requireView().findViewById<RecyclerView>(R.id.rvShippingAddress).adapter = shipp
        shipp.apply {
            addresses = list
        }
        // Rebinds the whole list, since no per-item diff is computed.
        requireView().findViewById<RecyclerView>(R.id.rvShippingAddress)?.adapter?.notifyDataSetChanged()
    }
}
