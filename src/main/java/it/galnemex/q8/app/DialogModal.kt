/*
 * Bottom-sheet info box: newInstance stores the title, message and button text in the fragment
 * arguments, and onViewCreated reads them back into the inflated views and sets
 * DialogModalDismissListener on the button. Keeping the texts in arguments rather than in fields
 * lets them come back when the system recreates the fragment.
 */
package it.galnemex.q8.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import app.handlers.DialogModalDismissListener
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.q8.app.clubq8.R

/**
 * Info box: a title, a message and one button that closes it.
 */
class DialogModal : RoundedBottomSheetDialogFragment() {

    /** WRAP_TO_FULL: as high as its content, up to the full screen (the bottom sheet's own way). */
    enum class DialogModalHeight { WRAP_TO_FULL }

    companion object {
        fun newInstance(title: String, message: String, ctaText: String, dialogModalHeight: DialogModalHeight) =
            DialogModal().apply {
                arguments = bundleOf("title" to title, "message" to message, "ctaText" to ctaText)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.modal_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives null, which the TextView shows as empty text.
        view.findViewById<TextView>(R.id.txtDialogTitle).text = arguments?.getString("title")
        view.findViewById<TextView>(R.id.txtDialogMessage).text = arguments?.getString("message")
        view.findViewById<AppCompatButton>(R.id.btnDialogCta).apply {
            text = arguments?.getString("ctaText")
            // this@DialogModal is the fragment, not the button that apply makes this, so the
            // listener gets the sheet to dismiss.
            setOnClickListener(DialogModalDismissListener(this@DialogModal))
        }
    }
}
