/*
 * Shows a fuel ticket reward in a rounded bottom sheet whose content comes from the fragment's
 * arguments Bundle. onCreateView inflates the layout, onViewCreated fills the amount,
 * descriptions, code and expiry from keys that are each optional, and onStart styles the dialog
 * window. A missing key leaves the layout's own text, except for the second description, which is
 * hidden. Premium users get a different amount circle, and the copy and close buttons hand this
 * fragment to their listeners.
 */
package it.galnemex.q8.app.main.other.mgm

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toString
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import it.galnemex.q8.data.storage.Preferences
import java.util.Date

class FuelTicketRewardModal : RxRoundedBottomSheetDialogFragment() {

  companion object {

    /**
     * Threshold for MIN_AMOUNT_KEY: a minimum is shown only when it is strictly greater than this,
     * so a value of 0 hides the second description.
     */
    const val zero: Int = 0
  }

  /*===========================
	  * Fragment Life Cycle
	  *===========================*/

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Crashlytics log lines are attached to later crash reports, so each lifecycle step of this
    // modal leaves a breadcrumb.
    FirebaseCrashlytics.getInstance().log("FuelTicketRewardModal -> onAttach")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflate the layout for this fragment
    val v: View = inflater.inflate(R.layout.modal_reward_fuel_ticket, container, false)
    return v
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onDetach() {
    super.onDetach()

    FirebaseCrashlytics.getInstance().log("FuelTicketRewardModal -> onDetach")
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    FirebaseCrashlytics.getInstance().log("FuelTicketRewardModal -> onDismiss")
  }

  override fun onStart() {
    super.onStart()

    FirebaseCrashlytics.getInstance().log("FuelTicketRewardModal -> onStart")

    // Styling is skipped when the fragment has no context or the dialog has no window; otherwise
    // dimming behind the sheet is turned off and the window background is painted with the
    // cobalt_70 color instead.
    context?.also { context ->
      dialog?.window?.attributes?.apply {
        dimAmount = 0.0f
      }

      dialog?.window?.apply {
        ColorDrawable().also {
          it.color = ContextCompat.getColor(context,R.color.cobalt_70)
          this.setBackgroundDrawable(it)
        }
      }
    }
  }

  override fun onStop() {
    super.onStop()

    FirebaseCrashlytics.getInstance().log("FuelTicketRewardModal -> onStop")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    arguments?.apply {

      if (containsKey("AMOUNT_KEY")) {
        // The same amount string goes into txtAmout and into the modal_reward_fuel_1 format, so
        // for 50 both show "50"; without the key both keep the layout text.
        val amount = getInt("AMOUNT_KEY").toString()
        view.findViewById<TextView>(R.id.txtAmout).also { txtView ->
          txtView.text = amount

          val formatDescription1 = String.format(resources.getString(R.string.modal_reward_fuel_1), amount)
          view.findViewById<TextView>(R.id.txtDescription1).also { txtView ->
            txtView.text = formatDescription1
          }
        }
      }

      // A missing key or a value of 0 or below takes the else branch; a value of 20 is formatted
      // into modal_reward_fuel_2 and shown.
      if (containsKey("MIN_AMOUNT_KEY") && getInt("MIN_AMOUNT_KEY") > zero) {
        val minAMT = getInt("MIN_AMOUNT_KEY").toString()

        val formatDescription2 = String.format(resources.getString(R.string.modal_reward_fuel_2), minAMT)

        view.findViewById<TextView>(R.id.txtDescription2).also { txtView ->
          txtView.text = formatDescription2
        }
      } else {
        // Hide Second Description
        view.findViewById<TextView>(R.id.txtDescription2).visibility = View.GONE
      }

      if (containsKey("CODE_KEY")) {
        view.findViewById<TextView>(R.id.txtCode).also { txtView ->
          txtView.text = getString("CODE_KEY")
        }
      }

      getSerializable("TIME")

      // The expiry text is set only when TIME holds a value.
      val time = get("TIME") as? Long
      // A value that is not a Long also yields null here, so txtExpiry keeps its layout text.
      if (time != null) {
        val date = Date()
        date.setTime(time)

        // The time and the date of the same instant fill the two placeholders of
        // q8_pay_modal_code; an empty string stands in if formatting yields null.
        val hours = date.toString("HH:mm") ?: ""
        val day = date.toString("dd/MM/yyyy") ?: ""
        view.findViewById<TextView>(R.id.txtExpiry).also { txtView ->
            txtView.text = getString(R.string.q8_pay_modal_code,hours,day)
        }
      }
    }

    // Define User 's account type
    if (Preferences.user?.premium ?: false) {
      // A missing user counts as non-premium and keeps the layout's default circle.
      view.findViewById<ImageView>(R.id.imgAmountCircle).also { img ->
        img.setImageResource(R.drawable.oval_yellow_stroke)
      }
    }

    // layoutCopyCode click listener
    view.findViewById<LinearLayout>(R.id.layoutCopyCode).also { btn ->
      btn.setOnClickListener(FuelTicketCopyClickListener(this))
    }

    // Dismiss click listener
    view.findViewById<ImageView>(R.id.btnClose).also { btn ->
      btn.setOnClickListener(FuelTicketDismissClickListener(this))
    }
  }
}
