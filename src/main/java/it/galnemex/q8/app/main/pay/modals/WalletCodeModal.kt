/*
 * Shows a bottom sheet holding a payment code, its amount, an expiry time and a CODE_128 barcode
 * drawn from the code string, all read from the fragment arguments in onViewCreated. The cancel,
 * toggle, copy and share listeners each receive the fragment itself, and copyToClipboard is
 * public. When the dialog is dismissed, the current value of confirmed is passed to
 * onDismissCallback, so anything that changes it must do so before dismissal. Lifecycle callbacks
 * leave Crashlytics log breadcrumbs.
 */
package it.galnemex.q8.app.main.pay.modals

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

import app.main.pay.listeners.CancelWalletCodeClickListener
import app.main.pay.listeners.WalletCodeCopyClickListener
import app.main.pay.listeners.WalletCodeTextCopyListener
import app.main.pay.listeners.WalletCodeToggleListener
import app.main.pay.listeners.WalletCodeShareListener

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.base.RxRoundedBottomSheetDialogFragment
import it.galnemex.q8.data.storage.Preferences

import it.galnemex.q8.ext.toString
import java.util.Date

class WalletCodeModal : RxRoundedBottomSheetDialogFragment() {

    /**
     * Nothing in this class sets this to true, so onDismissCallback receives false unless other
     * code sets it first.
     */
    var confirmed = false
    /**
     * Overwritten in onViewCreated from NEARBY_STORE, which defaults to false.
     */
    var nearbyStore = false
    var pending = false

    /**
     * Called once per onDismiss with confirmed; while it is null, dismissal notifies nobody.
     */
    var onDismissCallback: ((Boolean) -> Unit)? = null


    override fun onStart() {
        super.onStart()

        FirebaseCrashlytics.getInstance().log("WalletCodeModal -> onStart")

        // no dimming, translucent background colour
        this.context?.let { context ->
            dialog?.window?.attributes?.dimAmount = 0f

            // This runs after super.onStart so that the dialog and its window exist; if context is
            // null, the window keeps its default dim and background.
            dialog?.window?.let { window ->
                window.setBackgroundDrawable(
                    ColorDrawable(ContextCompat.getColor(context, R.color.cobalt_70))
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()

        FirebaseCrashlytics.getInstance().log("WalletCodeModal -> onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        FirebaseCrashlytics.getInstance().log("WalletCodeModal -> onAttach")
    }

    override fun onDetach() {
        super.onDetach()

        FirebaseCrashlytics.getInstance().log("WalletCodeModal -> onDetach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With null arguments, the amount, code, expiry, barcode and share steps are all skipped,
        // and nearbyStore keeps its previous value.
        arguments?.let { arguments ->
            if (arguments.containsKey("AMOUNT_KEY")) {
                // The amount is stored as an Int and shown as its decimal string, so 20 appears as
                // "20".
                requireView().findViewById<TextView>(R.id.txtAmout).text = arguments.getInt("AMOUNT_KEY")
                    .toString()
            }

            if (arguments.containsKey("CODE_KEY")) {
                requireView().findViewById<TextView>(R.id.txtCode).text = arguments.getString("CODE_KEY")
            }

            // mark: scadenza
            (Date().also { date ->
                date.time += (arguments.getInt("TIME")*60*1000)
            }).also {
                // TIME is read as minutes and converted to milliseconds, so 15 adds 900,000 ms to
                // the current time; a missing TIME reads as 0, which makes the expiry the present
                // moment. A null result from the formatter becomes an empty string.
                val strTime = it.toString("HH:mm") ?: ""
                val strDate = it.toString("dd/MM/yyyy") ?: ""

                requireView().findViewById<TextView>(R.id.txtExpiry).text = getString(R.string.q8_pay_modal_code, strTime, strDate)
            }

            val multiFormatWriter = MultiFormatWriter()
            val bitMatrix: BitMatrix

            try {
                // Asks for a 600 by 200 CODE_128 image. Only WriterException is caught, and in
                // that case ivBarcode keeps whatever the layout gave it.
                bitMatrix = multiFormatWriter.encode(arguments.getString("CODE_KEY"), BarcodeFormat.CODE_128, 600, 200)

                val width = bitMatrix.width
                val height = bitMatrix.height
                val pixels = IntArray(width * height)

                for (i in 0 until height) {
                    // Pixels are stored row by row, and bitMatrix takes column first, then row;
                    // with width 600, row 2 and column 5 land at index 1205.
                    val offset = i * width
                    for (j in 0 until width) {
                        pixels[offset+j] = if (bitMatrix[j, i]) Color.BLACK else Color.WHITE
                    }
                }

                val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // A stride equal to width makes each matrix row map to exactly one bitmap row.
                bmp.setPixels(pixels, 0, width, 0, 0, width, height)
                requireView().findViewById<ImageView>(R.id.ivBarcode).setImageBitmap(bmp)
            } catch (e: WriterException) {
                e.printStackTrace()
            }

            nearbyStore = arguments.getBoolean("NEARBY_STORE", false)
            // Nearby-store codes have no share button.
            if (nearbyStore) {
                requireView().findViewById<ImageView>(R.id.ivShare).visibility = View.GONE
            }
        }

        // The explicit == true is needed because premium is nullable; null or false keeps the
        // layout's default circle.
        Preferences.getUser()?.let { user ->
            if (user.premium == true) {
                requireView().findViewById<ImageView>(R.id.imgAmountCircle).setImageResource(R.drawable.oval_yellow_stroke)
            }
        }

        // mark: button interactions

        requireView().findViewById<TextView>(R.id.txtCancelCode).setOnClickListener(CancelWalletCodeClickListener(this))
        requireView().findViewById<TextView>(R.id.txtSwitchVisualization).setOnClickListener(WalletCodeToggleListener(this))
        requireView().findViewById<TextView>(R.id.txtCode).setOnClickListener(WalletCodeCopyClickListener(this))
        requireView().findViewById<ImageView>(R.id.ivBarcode).setOnClickListener(WalletCodeTextCopyListener(this))
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener(WalletCodeShareListener(this))

        StarQ8SdkAnalytics.Analytics().logEvent(
            type = EventType.STATE,
            state = "clubq8_app_q8pay",
            customData = mapOf("rifornimento_codice" to "ok")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.modal_wallet_code, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        FirebaseCrashlytics.getInstance().log("WalletCodeModal -> onDismiss")

        // Passes the confirmed value as it stands when the dismissal happens.
        onDismissCallback?.let { cb -> cb(this.confirmed) }
    }

    internal companion object {

    }

    /**
     * The green toast appears only when the host activity is a MainActivity; the clipboard copy
     * happens for any host.
     */
    fun copyToClipboard(text: CharSequence) {
        (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
            setPrimaryClip(ClipData.newPlainText("text", text))
        }
        (activity as? MainActivity)?.showGreenToast("Codice copiato negli appunti")
    }
}
