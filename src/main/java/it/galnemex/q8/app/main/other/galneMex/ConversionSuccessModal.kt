/*
 * Shows a short message in a bottom sheet. The title comes from the ARG_MESSAGE argument, or from
 * a default string when there is none. The cancel button gets a listener that holds this fragment,
 * and a task that also holds the fragment runs three seconds after the view is created.
 */
package it.galnemex.q8.app.main.other.galneMex

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import app.listeners.conversion.ConversionSuccessCloseListener
import app.listeners.conversion.ConversionSuccessDismissTask

import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class ConversionSuccessModal : RoundedBottomSheetDialogFragment() {

    companion object {
        const val defaultCode = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        return inflater.inflate(R.layout.modal_convert_sucess, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener(ConversionSuccessCloseListener(this))
        // A missing arguments bundle and a missing key both fall back to the default string.
        val text = arguments?.getString("ARG_MESSAGE", null) ?: getString(R.string.convert_success)
        requireView().findViewById<TextView>(R.id.txtTitle).text = text
        // Handler() takes the looper of the calling thread, which is the main thread in
        // onViewCreated, and 3000L is in milliseconds.
        Handler().postDelayed(ConversionSuccessDismissTask(this), 3000L)
    }
}
