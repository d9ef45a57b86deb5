/*
 * Shows a loyalty points reward in a rounded bottom sheet filled from the fragment's arguments
 * Bundle. onCreateView inflates the layout, onViewCreated writes the point amount and win date
 * when their keys are present, and onStart removes dimming and paints the window background with
 * the cobalt_70 color. Lifecycle callbacks leave Crashlytics breadcrumbs, and the close button
 * hands this fragment to its listener.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toString
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import java.util.Date

class LoyaltyPointsRewardModal : RxRoundedBottomSheetDialogFragment() {

  companion object {

    const val zero: Int = 0
  }

  /*===========================
	  * Fragment Life Cycle
	  *===========================*/

  override fun onAttach(context: Context) {
    super.onAttach(context)

    FirebaseCrashlytics.getInstance().log("LoyaltyPointsRewardModal -> onAttach")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflate the layout for this fragment
    val v: View = inflater.inflate(R.layout.modal_reward_loyalty_points, container, false)
    return v
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onDetach() {
    super.onDetach()

    FirebaseCrashlytics.getInstance().log("LoyaltyPointsRewardModal -> onDetach")
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    FirebaseCrashlytics.getInstance().log("LoyaltyPointsRewardModal -> onDismiss")
  }

  override fun onStart() {
    super.onStart()

    FirebaseCrashlytics.getInstance().log("LoyaltyPointsRewardModal -> onStart")

    // Runs only when a context exists; a missing dialog or window skips each styling step on its
    // own.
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

    FirebaseCrashlytics.getInstance().log("LoyaltyPointsRewardModal -> onStop")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    arguments?.apply {

      if (containsKey("AMOUNT_KEY")) {
        // A missing AMOUNT_KEY leaves the layout's text; a present key holding a non-int value
        // makes getInt return 0.
        view.findViewById<TextView>(R.id.txtLoyaltyPoints).also { txtView ->
          txtView.text = getInt("AMOUNT_KEY").toString()
        }
      }

      if (containsKey("WIN_DATE")) {
        val date: Any? = get("WIN_DATE")

        // Only a Date is formatted; any other value, including null, gives an empty day.
        val day = when (date) {
          is Date -> date.toString("dd/MM/yyyy") ?: ""
          else -> ""
        }

        // The day is prefixed with a space, so a non-Date value leaves txtDate2 showing a single
        // space.
        view.findViewById<TextView>(R.id.txtDate2).also { txtView ->
          txtView.text = " $day"
        }
      }
    }

    // Dismiss click listener
    view.findViewById<ImageView>(R.id.btnClose).also { btn ->
      btn.setOnClickListener(LoyaltyPointsDismissClickListener(this))
    }
  }
}
