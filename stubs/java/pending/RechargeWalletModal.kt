/*
 * Pending stand-in: the first-commit class of the same name (Pay/Other area) is not in the build
 * yet, and the main screen's pages need it to compile. Only the members that the built code calls.
 * Delete this file when the pay branch brings the real class into the build.
 */
package it.galnemex.q8.app.main.pay.modals.wallet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
class RechargeWalletModal : RoundedBottomSheetDialogFragment() {
    var onConvertPoint : (() -> Unit)? = null
    var onErrorCallback : ((String) -> Unit)? = null
    var onDismissCallback : (() -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply { text = "RECHARGE ${arguments}" }
    fun openConvertPointModal() { dismiss() }
}
