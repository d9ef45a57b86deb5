/*
 * Displays one residual transaction row: its date, total amount and the used amount shown as a
 * deduction. The layout is inflated in init, and the current default values are pushed into the
 * text views at once. Each later property assignment reformats only its own field.
 */
package it.galnemex.q8.app.main.other.residual_codes.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.toString
import java.util.Date

class ResidualTransactionView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    var date: Date? = null
        set(value) {
            field = value
            setFormattedDate(value)
        }

    var totalAmount: Double = 0.0
        set(value) {
            field = value
            setFormattedTotalAmount(value)
        }

    var usedAmount: Double = 0.0
        set(value) {
            field = value
            setFormattedUsedAmount(value)
        }

    init {
        inflate(context, R.layout.view_residual_transaction, this)
        // Pushing the defaults right after inflating means a row that is never assigned values
        // shows an empty date and the formatted zero amounts instead of the layout's placeholder
        // text.
        setFormattedDate(date)
        setFormattedTotalAmount(totalAmount)
        setFormattedUsedAmount(usedAmount)
    }

    private fun setFormattedDate(value: Date?) {
        // A null date shows an empty string. The quoted part of the pattern is printed literally
        // between the date and the time.
        findViewById<TextView>(R.id.txtTransactionDate)?.text = value?.let { it.toString("dd/MM/yyyy 'alle' HH:mm") } ?: ""
    }

    private fun setFormattedTotalAmount(value: Double) {
        findViewById<TextView>(R.id.txtTransactionTotalAmount)?.text = value.toFormattedNumberString() ?: "0,00"
    }

    private fun setFormattedUsedAmount(value: Double) {
        // The minus sign is always prepended, so 12.5 appears as "-" followed by its formatted
        // value, or "-0,00" when formatting returns null.
        findViewById<TextView>(R.id.txtTransactionUsedAmount)?.text = "-" + (value.toFormattedNumberString() ?: "0,00")
    }
}
