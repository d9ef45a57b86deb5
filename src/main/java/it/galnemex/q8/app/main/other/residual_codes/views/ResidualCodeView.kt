/*
 * Shows one residual code as a card: its amount, expiry, status styling, store details,
 * call-to-action and a list of transaction rows. The layout is inflated once at construction.
 * After that, each property setter stores its value and immediately writes it into the matching
 * child view, so the view is driven entirely by assignments from outside. Call order matters for
 * two reasons. The expiry row's visibility is decided from codeStatus at the moment expiry is
 * assigned. And setTransitions sets the call-to-action's visibility after setStatus may already
 * have set it.
 */
package it.galnemex.q8.app.main.other.residual_codes.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.toString
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualData.ResidualCodeStatus
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualTransaction
import java.util.Date

class ResidualCodeView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    companion object {
        const val defaultStyle = 0
    }

    /**
     * The amount text falls back to "0,00" when the formatting extension returns null.
     */
    var value: Double = 0.0
        set(value) {
            field = value
            setFormattedUsedAmount(value)
        }

    var codeStatus: ResidualCodeStatus? = null
        set(value) {
            field = value
            setStatus(value)
        }

    var expiry: Date? = null
        set(value) {
            field = value
            setFormattedDate(value)
        }

    /**
     * The installed listener calls the lambda captured at assignment time. Assigning null still
     * leaves a click listener on the view, and that listener does nothing.
     */
    var onCtaClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.txtResidualCta)?.setOnClickListener { value?.invoke() }
        }

    var onTopCardClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            findViewById<CardView>(R.id.cardResidualTop)?.setOnClickListener { value?.invoke() }
        }

    var storeAddress: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.txtResidualStoreAddress)?.text = value
        }

    var storeName: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.txtResidualStoreName)?.text = value
        }

    init {
        // Inflating in init attaches the layout as children of this FrameLayout. Every
        // findViewById in the setters depends on this having already happened.
        inflate(context, R.layout.view_residual_code, this)
    }

    /**
     * A null date leaves the previous expiry text unchanged, but the group's visibility is still
     * recomputed.
     */
    private fun setFormattedDate(value: Date?) {
        if (value != null) {
            val date = value.toString("dd MMMM") ?: ""
            findViewById<TextView>(R.id.txtResidualCodeExpiry)?.text = resources.getString(R.string.residual_code_expiry, date)
        }
        // The expiry group is shown only for ActiveCode, judged from the codeStatus value at this
        // moment. If codeStatus is assigned after expiry, this visibility is not re-evaluated.
        if (codeStatus == ResidualCodeStatus.ActiveCode) {
            findViewById<Group>(R.id.groupResidualCodeExpiry)?.visibility = VISIBLE
        } else findViewById<Group>(R.id.groupResidualCodeExpiry)?.visibility = GONE
    }

    private fun setFormattedUsedAmount(value: Double) {
        findViewById<TextView>(R.id.txtResidualCodeValue)?.text = value.toFormattedNumberString() ?: "0,00"
    }

    /**
     * The root is made visible first so that a card hidden earlier by Undefined reappears when it
     * gets another status. A null status only does this and changes no styling. NoCode hides the
     * status label and shows the generate call-to-action, but keeps whatever colours and
     * background an earlier status applied.
     */
    private fun setStatus(value: ResidualCodeStatus?) {
        findViewById<FrameLayout>(R.id.rootResidual)?.visibility = VISIBLE
        // ActiveCode styles the label and amount in green with a bold font, and hides the
        // call-to-action.
        if (value == ResidualCodeStatus.ActiveCode) {
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.visibility = VISIBLE
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.setTextColor(ContextCompat.getColor(context, R.color.dark_seafoam_green))
            findViewById<TextView>(R.id.txtResidualCodeValue)?.setTextColor(ContextCompat.getColor(context, R.color.dark_seafoam_green))
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.text = resources.getString(R.string.residual_code_active)
            findViewById<TextView>(R.id.txtResidualCodeValueLabel)?.setTextColor(ContextCompat.getColor(context, R.color.dark_seafoam_green))
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.typeface = ResourcesCompat.getFont(context, R.font.calibri_bold)
            findViewById<LinearLayout>(R.id.llResidualAmount)?.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_rounded_dark_seafoam_green_10, null)
            findViewById<TextView>(R.id.txtResidualCta)?.visibility = GONE
        } else if (value == ResidualCodeStatus.UsedCode) {
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.visibility = VISIBLE
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.setTextColor(ContextCompat.getColor(context, R.color.cobalt))
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.text = resources.getString(R.string.residual_code_used)
            findViewById<TextView>(R.id.txtResidualCodeValue)?.setTextColor(ContextCompat.getColor(context, R.color.cobalt))
            findViewById<TextView>(R.id.txtResidualCodeValueLabel)?.setTextColor(ContextCompat.getColor(context, R.color.cobalt))
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.typeface = ResourcesCompat.getFont(context, R.font.calibri_regular)
            // The green rounded background is reused here and tinted cobalt. mutate() gives this
            // view its own drawable state, so the tint does not spread to other places that load
            // the same drawable resource.
            findViewById<LinearLayout>(R.id.llResidualAmount)?.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_rounded_dark_seafoam_green_10, null)?.mutate()?.also { DrawableCompat.setTint(it, ContextCompat.getColor(context, R.color.cobalt)) }
            findViewById<TextView>(R.id.txtResidualCta)?.visibility = GONE
        } else if (value == ResidualCodeStatus.ExpiredCode) {
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.visibility = VISIBLE
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.setTextColor(ContextCompat.getColor(context, R.color.error_red))
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.text = resources.getString(R.string.residual_code_expired)
            findViewById<TextView>(R.id.txtResidualCodeValue)?.setTextColor(ContextCompat.getColor(context, R.color.error_red))
            findViewById<TextView>(R.id.txtResidualCodeValueLabel)?.setTextColor(ContextCompat.getColor(context, R.color.error_red))
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.typeface = ResourcesCompat.getFont(context, R.font.calibri_regular)
            findViewById<LinearLayout>(R.id.llResidualAmount)?.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_rounded_error_red_10, null)
            findViewById<TextView>(R.id.txtResidualCta)?.text = resources.getString(R.string.residual_regenerate_code)
            findViewById<TextView>(R.id.txtResidualCta)?.visibility = VISIBLE
        } else if (value == ResidualCodeStatus.NoCode) {
            findViewById<TextView>(R.id.txtResidualCodeStatus)?.visibility = GONE
            findViewById<TextView>(R.id.txtResidualCta)?.visibility = VISIBLE
            findViewById<TextView>(R.id.txtResidualCta)?.text = resources.getString(R.string.residual_generate_code)
        } else if (value == ResidualCodeStatus.Undefined) {
            // Undefined hides the entire card.
            findViewById<FrameLayout>(R.id.rootResidual)?.visibility = GONE
        }
    }

    /**
     * @param visible If true show cta and transactions list, else hide them
     */
    fun setCtaAndTransactionsVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.txtResidualCta).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.llResidualTransactions).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.txtResidualCta).visibility = GONE
            findViewById<LinearLayout>(R.id.llResidualTransactions).visibility = GONE
        }
    }

    /**
     * A null or empty list hides both the call-to-action and the transaction list.
     */
    fun setTransitions(transactions: ArrayList<ResidualTransaction>?) {
        if (transactions.isNullOrEmpty()) setCtaAndTransactionsVisible(false)
        else {
            // Existing rows are cleared first, so calling this again replaces the list instead of
            // appending duplicates.
            findViewById<LinearLayout>(R.id.llResidualTransactions).removeAllViews()
            transactions.forEach {
                findViewById<LinearLayout>(R.id.llResidualTransactions).addView(
                    ResidualTransactionView(context).apply {
                        // Each row's setters format and display their value as soon as they are
                        // assigned.
                        date = it.date
                        totalAmount = it.totalAmount
                        usedAmount = it.usedAmount
                    }
                )
            }
            setCtaAndTransactionsVisible(true)
        }
    }
}
