/*
 * Shows a payment code in a bottom sheet, with the amount, an expiry time and a CODE_128 barcode.
 * All of these come from the fragment arguments under "AMOUNT_KEY", "CODE_KEY" and "TIME". When
 * the sheet is dismissed, `dismissCallback` receives the current `confirmed` flag. The cancel and
 * view-switch controls get listener objects built with this fragment. Each time the view is
 * created it also logs an analytics event, and premium users get a different circle around the
 * amount.
 */
package it.galnemex.q8.app.main.pay.modals

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.toString
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.modal_paypal_code.*
import java.util.Date
import app.main.pay.listeners.ThirdPartyCancelListener
import app.main.pay.listeners.ThirdPartyToggleListener

class ThirdPartyCodeModal : RoundedBottomSheetDialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.modal_paypal_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the superclass dismiss handling and gets the value `confirmed`
        // has at that moment.
        dismissCallback?.invoke(confirmed)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val context = context
        if (context != null) {
            dialog?.window?.attributes?.dimAmount = 0.0f
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable().apply {
                    color = ContextCompat.getColor(context, R.color.cobalt_70)
                }
            )
        }
    }

    /**
     * Set by the caller to learn how the sheet closed; it is optional and null means no
     * notification.
     */
    var dismissCallback: ((Boolean) -> Unit)? = null

    /**
     * False by default, so a dismissal counts as unconfirmed unless this flag was set first.
     */
    var confirmed = false
    var paid = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        txtCancelCode.setOnClickListener(ThirdPartyCancelListener(this))
        txtSwitchVisualization.setOnClickListener(ThirdPartyToggleListener(this))

        arguments?.let {
            if (it.containsKey("AMOUNT_KEY")) {
                // The amount is shown as the bare integer from the bundle, with no formatting.
                txtAmout.text = it.getInt("AMOUNT_KEY").toString()
            }

            if (it.containsKey("CODE_KEY")) {
                txtCode.text = it.getString("CODE_KEY")
            }

            // A missing "TIME" key makes `getLong` return 0, which becomes the epoch start.
            val date = Date(it.getLong("TIME"))
            // A null result from the format extension falls back to an empty string, so the expiry
            // text still builds.
            val hours = date.toString("HH:mm") ?: ""
            val dateString = date.toString("dd/MM/yyyy") ?: ""
            val expiryDate = getString(R.string.q8_pay_modal_code, hours, dateString)
            txtExpiry.text = expiryDate

            // Render the code as a CODE_128 barcode bitmap
            val multiFormatWriter = MultiFormatWriter()
            try {
                val bitMatrix =
                    multiFormatWriter.encode(it.getString("CODE_KEY"), BarcodeFormat.CODE_128, 600, 200)
                val w = bitMatrix.width
                val h = bitMatrix.height
                // Pixels are stored row by row, so with w = 600 the pixel at x = 5, y = 2 sits at
                // index 2 × 600 + 5 = 1205.
                val pixels = IntArray(w * h)
                for (y in 0 until h) {
                    val offset = y * w
                    for (x in 0 until w) {
                        pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                    }
                }
                val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                // A stride equal to the width tells `setPixels` that the rows in the array follow
                // one another with no padding.
                bitmap.setPixels(pixels, 0, w, 0, 0, w, h)

                ivBarcode.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
        }

        val user = Preferences.getUser()
        if (user?.premium == true) {
            imgAmountCircle.setImageResource(R.drawable.oval_yellow_stroke)
        }

        // The string resource holds markup, so `fromHtml` parses it into styled text.
        txtDescription.text = Html.fromHtml(getString(R.string.paypal_modal_title))

        // This event is sent every time the view is created, including when it is created again
        // later.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.ACTION,
            "clubq8_app_q8pay",
                mapOf(
                        Pair("rifornimento_paypal_codice", "ok")
                )
        )
    }
}
