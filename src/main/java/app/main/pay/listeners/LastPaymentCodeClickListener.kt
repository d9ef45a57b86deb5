/*
 * Reconfigures the open last-payment modal in place. It clears the codeMode flag, moves the two
 * guidelines, hides the unlock group, and swaps the button and description text for the code
 * strings.
 */
package app.main.pay.listeners

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.LastPaymentModal

class LastPaymentCodeClickListener(private val modal: LastPaymentModal) : View.OnClickListener {
    override fun onClick(view: View?) {
        modal.codeMode = false
        // Guidelines at 30% and 70% of the layout resize the amount and method areas. requireView
        // throws if the modal has no view.
        modal.requireView().findViewById<Guideline>(R.id.guideline_amount)
            .setGuidelinePercent(0.3f)
        modal.requireView().findViewById<Guideline>(R.id.guideline_method)
            .setGuidelinePercent(0.7f)
        modal.requireView().findViewById<Group>(R.id.group_unlock).visibility = View.GONE
        modal.requireView().findViewById<AppCompatButton>(R.id.btnEasyPositive).text =
            modal.getText(R.string.last_payment_modal_code_cta)
        // The description is formatted with the payment amount and the method label. The amount is
        // 0 when paymentData or its amount is null.
        modal.requireView().findViewById<TextView>(R.id.txtDescription).text =
            modal.getString(R.string.last_payment_modal_code_desc, modal.paymentData?.amount ?: 0, modal.methodLabel)
    }
}
