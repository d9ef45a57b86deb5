/*
 * Bottom sheet that hosts the two-step wallet recharge pager. initNewArguments packs min, max,
 * step and token into the arguments. pagerAdapter builds a RechargeWalletAdapter from those
 * arguments on first access. onViewCreated either shows the empty layout for an unusable range or
 * attaches that adapter. openConvertPointModal replaces this sheet with a ConvertModal, passing on
 * the token and the callbacks.
 */
package it.galnemex.q8.app.main.pay.modals.wallet

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.galnemex.q8.widgets.ClickableViewPager
import kotlinx.coroutines.launch

class RechargeWalletModal : RoundedBottomSheetDialogFragment() {
    /**
     * Not called here; it is handed to the ConvertModal in openConvertPointModal.
     */
    var onConvertPoint : (() -> Unit)? = null
    var onErrorCallback : ((String) -> Unit)? = null
    /**
     * Invoked only from the ConvertModal error callback, after the error toast.
     */
    var onDismissCallback : (() -> Unit)? = null

    companion object {
        fun initNewArguments(min: Int, max: Int, step: Int, token: String) =
            RechargeWalletModal().apply {
                this.arguments = bundleOf("MIN" to min, "MAX" to max, "STEP" to step, "TOKEN" to token)
            }
    }

    val pagerAdapter : RechargeWalletAdapter? by lazy {
        // Null if any of MIN, MAX or STEP is absent, which leaves the pager without an adapter; a
        // missing TOKEN becomes an empty string. Being lazy, the arguments are read once, on first
        // access from onViewCreated.
        if(arguments == null || arguments?.containsKey("MIN") != true || arguments?.containsKey("MAX") != true || arguments?.containsKey("STEP") != true) null
        else RechargeWalletAdapter(childFragmentManager, arguments?.getInt("MIN")  ?: 0, arguments?.getInt("MAX")  ?: 0, arguments?.getInt("STEP")  ?: 1, arguments?.getString("TOKEN").orEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.modal_recharge_wallet, container, false)

    override fun onStart() {
        super.onStart()
        // Runs only while attached to a context, because the colour lookup needs one.
        context?.let { context ->
            dialog?.window?.attributes?.apply {
                // Removes the dim behind the sheet; the cobalt_70 window background set next takes
                // its place.
                this.dimAmount = 0f
            }
            dialog?.window?.apply {
                this.setBackgroundDrawable( ColorDrawable().apply { color = ContextCompat.getColor(context, R.color.cobalt_70) } )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If arguments are null, both reads fall back to 0, so a sheet built without arguments
        // also shows the empty layout, as does MIN 0 with MAX 0.
        if((arguments?.getInt("MIN") ?: 0) == 0 && (arguments?.getInt("MAX") ?: 0) == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.VISIBLE
            requireView().findViewById<ClickableViewPager>(R.id.vpRechargeWallet).visibility = View.GONE
            return
        }
        // An inverted range, such as MIN 50 with MAX 20, is treated as having no valid amounts and
        // shows the empty layout.
        if((arguments?.getInt("MIN") ?: 0) > (arguments?.getInt("MAX") ?: 0)) {
            requireView().findViewById<ConstraintLayout>(R.id.clEmpty).visibility = View.VISIBLE
            requireView().findViewById<ClickableViewPager>(R.id.vpRechargeWallet).visibility = View.GONE
            return
        }
        requireView().findViewById<ClickableViewPager>(R.id.vpRechargeWallet).apply {
            this.adapter = pagerAdapter
            // Swiping is turned off, so moving between the amount and payment pages must be done
            // in code.
            this.setScrollEnabled(false)
            // A limit of 3 is above the two pages, so both step fragments stay alive while the
            // user moves between them.
            this.offscreenPageLimit = 3
        }
    }

    // Closes this modal and opens the point conversion modal in its place
    fun openConvertPointModal() {
        lifecycleScope.launch {
            dismiss()
            val modal = ConvertModal()
            modal.onConvertPoint = onConvertPoint
            modal.arguments = bundleOf("TOKEN" to (arguments?.getString("TOKEN") ?: ""))
            modal.show(parentFragmentManager, "ConvertModal")
            // Set after show(). On a conversion error it shows a toast and then notifies whoever
            // listens for dismissal.
            modal.onErrorCallback = {
                showErrorToast(it)
                onDismissCallback?.invoke()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
