/*
 * Bottom sheet that shows a shipping address passed as an argument and reports whether the user
 * confirmed copying it. The two buttons get listener objects built with this fragment. However the
 * sheet closes, onDismiss sends the current isCopyConfirmed value and the loaded address to
 * onDismissListener.
 */
package it.galnemex.q8.app.main.other.account.modal

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione
import it.q8.app.clubq8.R
import account.modal.listeners.CloseCopyAddressClickListener
import account.modal.listeners.ConfirmCopyAddressClickListener
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class ModalCopyAddress : RoundedBottomSheetDialogFragment() {
    var onDismissListener: ((Boolean, IndirizzoSpedizione?) -> Unit)? = null
    /**
     * Starts false, so a sheet closed without this being set reports no confirmation.
     */
    var isCopyConfirmed = false
    private var shippingAddress: IndirizzoSpedizione? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.modal_copy_address,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener runs before the base class finishes dismissing. It receives a null address
        // when no arguments were given.
        onDismissListener?.invoke(isCopyConfirmed,shippingAddress)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            shippingAddress = arguments?.getParcelable<IndirizzoSpedizione>("shipping_address")
            // String templates turn a missing address or field into the text "null".
            requireView().findViewById<AppCompatTextView>(R.id.tvAddrLine1).text = "${shippingAddress?.street} ${shippingAddress?.streetNumber}"
            // The second line prints countryCode first, then city and state joined by a comma,
            // then the country after a dash.
            requireView().findViewById<AppCompatTextView>(R.id.tvAddrLine2).text = "${shippingAddress?.countryCode} ${shippingAddress?.city},${shippingAddress?.state} - ${shippingAddress?.country}"
        }

        // Each listener is built with this fragment.
        requireView().findViewById<AppCompatButton>(R.id.btnSaveAddress).setOnClickListener(
            ConfirmCopyAddressClickListener(this)
        )

        requireView().findViewById<AppCompatButton>(R.id.btnRemoveAddress).setOnClickListener(
            CloseCopyAddressClickListener(this)
        )
    }

    companion object {
        const val INITIAL_VALUE : Int = 0
    }
}
