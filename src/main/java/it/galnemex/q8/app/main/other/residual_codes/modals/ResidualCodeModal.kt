/*
 * Shows a bottom sheet that inflates the residual code layout and fills its text views from the
 * argument Bundle. The amount, description, code and expiry are each filled in only when their key
 * is present. A set expired flag wins over the address for the description. onStart turns off
 * dimming and paints the window background with a color. The cancel text view gets a
 * ResidualCodeCancelListener built with this fragment.
 */
package it.galnemex.q8.app.main.other.residual_codes.modals

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listeners.residualcode.ResidualCodeCancelListener
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.toString
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import java.util.Date

class ResidualCodeModal : RoundedBottomSheetDialogFragment() {

    companion object {
        const val defaultFlags = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_residual_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        context?.let {
            // Dimming is set to zero so that the colored background set next is the only backdrop.
            // This block runs only while the fragment has a context.
            dialog?.window?.attributes?.dimAmount = 0f
            dialog?.window?.setBackgroundDrawable(ColorDrawable().apply {
                color = ContextCompat.getColor(it, R.color.cobalt_70)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtCancelCode).setOnClickListener(ResidualCodeCancelListener(this))

        // Without arguments, every text view keeps its layout default.
        arguments?.let { data ->
            if (data.containsKey("AMOUNT_KEY")) {
                // getDouble runs only after containsKey succeeds. "0,00" is shown when the
                // formatter returns null.
                requireView().findViewById<TextView>(R.id.txtAmout).text =
                    data.getDouble("AMOUNT_KEY").toFormattedNumberString() ?: "0,00"
            }

            // A false or missing expired flag falls through to the address template.
            if (data.containsKey("EXPIRED_KEY") && data.getBoolean("EXPIRED_KEY")) {
                requireView().findViewById<TextView>(R.id.txtDescription).text = getString(R.string.residual_modal_title_expired)
            }
            else if (data.containsKey("ADDRESS_KEY")) {
                requireView().findViewById<TextView>(R.id.txtDescription).text =
                    getString(R.string.residual_modal_title, data.getString("ADDRESS_KEY"))
            }

            if (data.containsKey("CODE_KEY")) {
                requireView().findViewById<TextView>(R.id.txtCode).text =
                    data.getString("CODE_KEY")
            }

            // The expiry text is set only when EXPIRY_KEY holds a value.
            val expiry = data.get("EXPIRY_KEY") as? Long
            // The safe cast drops values of any other type, so an Int stored under this key is
            // ignored.
            if (expiry != null) {
                // The Long is taken as epoch milliseconds.
                val d = Date().also {
                    it.time = expiry
                }

                // The time ("HH:mm") and date ("dd/MM/yyyy") come from the same instant. An empty
                // string stands in when formatting returns null.
                requireView().findViewById<TextView>(R.id.txtExpiry).text =
                    getString(R.string.q8_pay_modal_code, d.toString("HH:mm") ?: "", d.toString("dd/MM/yyyy") ?: "")
            }
        }
    }

    interface ResidualCodeInterface {
        fun cancelCodeRequest(code: String)
    }
}
