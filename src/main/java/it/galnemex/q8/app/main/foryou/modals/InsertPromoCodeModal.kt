/*
 * A bottom sheet where the user enters a promo code. The view is inflated from its layout, onStart
 * makes the window undimmed with a tinted background, and onViewCreated restyles the input field
 * and gives the submit button a PromoCodeSubmitListener built around this fragment.
 */
package it.galnemex.q8.app.main.foryou.modals

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textfield.TextInputLayout

import it.q8.app.clubq8.R
import it.galnemex.q8.ext.changeDefaultColor
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import it.galnemex.q8.data.models.Promo
import app.promo.modal.callbacks.PromoCodeSubmitListener

class InsertPromoCodeModal : RxRoundedBottomSheetDialogFragment() {
    /**
     * Handler that takes a Promo; this class only stores it and never invokes it.
     */
    var promoCallback: ((Promo) -> Unit)? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.modal_insert_promo_code, container, false)
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // A dimAmount of zero leaves the screen behind undarkened, and the window gets a solid
            // cobalt_70 background instead; both steps are skipped when there is no context.
            dialog?.window?.attributes?.dimAmount = 0f
            dialog?.window?.setBackgroundDrawable(ColorDrawable().also { drawable ->
                drawable.color = ContextCompat.getColor(it, R.color.cobalt_70)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextInputLayout>(R.id.tilPromoCode)?.let {
            context?.let { ctx ->
                it.changeDefaultColor(ContextCompat.getColor(ctx, R.color.cobalt))
                val font = ResourcesCompat.getFont(ctx, R.font.calibri_bold)

                // The bold font is set on the layout and on its inner EditText separately; if no
                // EditText is attached, only the layout gets it.
                it.typeface = font
                it.editText?.typeface = font
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.btnPromoCode)?.let {
            it.setOnClickListener(PromoCodeSubmitListener(this))
        }
    }

    companion object {
        const val ZERO = 0
    }


}
