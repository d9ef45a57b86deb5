/*
 * Bottom sheet that shows an email address for the user to confirm, and logs an analytics state
 * event when its view is built. The address comes from the "email" fragment argument, which is
 * read in onAttach so that it is set before onViewCreated writes it into the text view. The
 * confirm button and the "do not confirm" text each get a listener that holds this modal.
 * ConfirmEmailInterface declares the yes/no callback for reporting the outcome, and onStart
 * restyles the dialog window.
 */
package it.galnemex.q8.app.auth.signup.modals

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import app.auth.signup.listeners.ConfirmEmailNegativeListener
import app.auth.signup.listeners.ConfirmEmailPositiveListener

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.galnemex.q8.data.storage.Preferences

class ConfirmEmailModal : RoundedBottomSheetDialogFragment() {
  /**
   * Stays empty when the "email" argument is missing, so the text view then shows an empty string.
   */
  var email = DEFAULT_VALUE

  companion object {
    private const val DEFAULT_VALUE = ""
  }

  fun interface ConfirmEmailInterface {
    fun emailConfirmed(confirmed: Boolean)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // onAttach runs before onCreateView and onViewCreated, so the address is already set when it
    // is written into the text view below.
    arguments?.getString("email")?.let { this.email = it }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.modal_confirm_email, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Logged each time the view is created, so recreating the view logs the event again; the
    // shared Adobe parameters are merged into the event's own map.
    StarQ8SdkAnalytics.Analytics().logEvent(
      EventType.STATE,
      eventName = "clubq8:registration:email-confirmation",
      params = mapOf(
        "pagetype" to "modal-view"
      ) + Preferences.adobeCommonParams
    )
    view.findViewById<AppCompatButton>(R.id.btnConfirmEmail)?.setOnClickListener(
      ConfirmEmailPositiveListener(
        modal = this
      )
    )
    view.findViewById<TextView>(R.id.txtDoNotConfirmEmail)?.setOnClickListener(
      ConfirmEmailNegativeListener(
        modal = this
      )
    )
    view.findViewById<TextView>(R.id.txtEmailToConfirm)?.text = this.email
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    context?.also { context ->
      dialog?.window?.attributes?.dimAmount = 0.0F
      dialog?.window?.setBackgroundDrawable(
        ColorDrawable().apply {
          color = ContextCompat.getColor(context, R.color.cobalt_70)
        }
      )
    }
  }
}
