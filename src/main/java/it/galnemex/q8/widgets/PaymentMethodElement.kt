/*
 * Payment method row built in code from constructor values rather than from XML attributes. init
 * inflates the layout and fills in the icon, title and label. removeEnabled chooses between a
 * plain icon with a visible remove button and a dashed-outline icon with the button gone, and
 * editEnabled false swaps the button image for a delete icon.
 */
package it.galnemex.q8.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import it.q8.app.clubq8.R
import kotlinx.android.synthetic.main.view_payment_method_element.view.*

class PaymentMethodElement(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = DEFAULT_STYLE,
    val title: String,
    val label: String,
    @DrawableRes val icon: Int,
    val removeEnabled: Boolean,
    val editEnabled: Boolean
) : ConstraintLayout(context, set, defStyle) {

    fun setRemoveListener(onRemove: () -> Unit) {
        // Replaces any earlier listener. While removeEnabled is false the button is gone, so taps
        // cannot reach the callback.
        imgRemoveMethod?.setOnClickListener {
            onRemove()
        }
    }

    init {
        inflate(context, R.layout.view_payment_method_element, this)
        imgAddMethod?.setImageResource(icon)
        if (!editEnabled) {
            imgRemoveMethod?.setImageResource(R.drawable.ic_delete)
        }
        txtAddMethodTitle?.text = title
        txtAddMethodLabel?.text = label

        if (removeEnabled) {
            imgAddMethod?.foreground = null
            imgRemoveMethod?.isVisible = true
        } else {
            imgAddMethod?.foreground =
                ContextCompat.getDrawable(context, R.drawable.rectangle_rounded_dashes_2)
            imgRemoveMethod?.isGone = true
        }
    }

    companion object {
        val DEFAULT_STYLE = 0
    }
}
