/*
 * Bottom sheet that asks for two optional consents, marketing and profiling, on top of accepting
 * the policy. It fills its texts as Spanny strings and hands checkbox changes to listeners that
 * receive the modal. Each of its two buttons reports the choice through confirmListener and then
 * dismisses the sheet.
 */
package it.galnemex.q8.app.main.latest_privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.binaryfork.spanny.Spanny
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

import app.handlers.privacy.LatestPrivacyBoldSpanProvider
import app.handlers.privacy.ModalPrivacyCheck1Listener
import app.handlers.privacy.ModalPrivacyCheck2Listener

import it.q8.app.clubq8.R
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class LatestPrivacyModal: RoundedBottomSheetDialogFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.modal_new_privacy,container,false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Set Spanned String for Modal String
        requireView().findViewById<MaterialTextView>(R.id.nModalPrivacy1).text = Spanny(getString(R.string.privacy_new_marketing))
        requireView().findViewById<MaterialTextView>(R.id.nModalPrivacy2).text = Spanny(getString(R.string.privacy_new_profiling))

        //Set Spanned String for CTA Text
        val btnNegate = requireView().findViewById<AppCompatButton>(R.id.btnNegate)
        // findAndSpan applies the bold span from LatestPrivacyBoldSpanProvider to the negate-span
        // string where it occurs inside the button label.
        btnNegate.text = Spanny(getString(R.string.new_privacy_modal_cta_negate)).findAndSpan(getString(R.string.new_privacy_modal_cta_negate_span), LatestPrivacyBoldSpanProvider.instance)

        //Linking Checkboxes
        requireView().findViewById<MaterialCheckBox>(R.id.nCBModalPrivacy1).setOnCheckedChangeListener(ModalPrivacyCheck1Listener(this))
        requireView().findViewById<MaterialCheckBox>(R.id.nCBModalPrivacy2).setOnCheckedChangeListener(ModalPrivacyCheck2Listener(this))


        // The checkbox states are read at click time, so the callback gets whatever is ticked at
        // that moment, while approved is always true here.
        requireView().findViewById<AppCompatButton>(R.id.btnConfirm).setOnDebouncedClickListener {
            confirmListener?.invoke(
                true,
                requireView().findViewById<MaterialCheckBox>(R.id.nCBModalPrivacy1).isChecked,
                requireView().findViewById<MaterialCheckBox>(R.id.nCBModalPrivacy2).isChecked
            )
            dismiss()
        }

        // Negate reports no approval and no consents, which sends the fragment down its reject
        // path.
        requireView().findViewById<AppCompatButton>(R.id.btnNegate).setOnDebouncedClickListener {
            confirmListener?.invoke(false, false, false)
            dismiss()
        }

    }

    /**
     * The caller sets this before show. It is a plain property, so when it is null the buttons
     * only dismiss the sheet.
     */
    var confirmListener: ((Boolean, Boolean, Boolean) -> Unit)? = null
}
