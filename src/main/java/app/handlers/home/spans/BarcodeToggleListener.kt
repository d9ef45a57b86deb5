/*
 * Toggles the loyalty card between its text view and a rendered barcode on each click, using the
 * fragment's isPromoLoaded flag as the shared state that records which side is showing. When the
 * flag is false, a click logs an analytics event, encodes the user's barcode string as a CODE_128
 * bitmap with ZXing, then shows the barcode group and hides the text. When the flag is true, the
 * click hides the barcode group and restores the text and the barcode icon. If the user has no
 * barcode, the click does nothing and neither the flag nor the views change.
 */
package app.handlers.home.spans

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.transition.TransitionManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.px
import it.galnemex.q8.app.main.home.HomeFragment
import it.galnemex.q8.data.storage.Preferences

class BarcodeToggleListener(val user: ClientResponse, val fragment: HomeFragment, val view: View) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        user.barcode?.let { barcode ->
            if (fragment.isPromoLoaded) {
                // The delayed transition must start before any visibility change so that it
                // captures the old layout of the card and animates the collapse.
                TransitionManager.beginDelayedTransition(view.findViewById<CardView>(R.id.cvLoyalty), null)
                fragment.isPromoLoaded = false
                view.findViewById<Group>(R.id.barcodeGroup).visibility = View.GONE
                view.findViewById<ImageView>(R.id.imgBarcode).setImageResource(R.drawable.ic_barcode)
                // The text group comes back as VISIBLE here, while the expand branch only makes it
                // INVISIBLE, so its layout space stays reserved while the barcode shows.
                view.findViewById<Group>(R.id.groupText).visibility = View.VISIBLE
            } else {
                StarQ8SdkAnalytics.run {
                    Analytics().run {
                        // The map holds one key named after the event, set to "1", and then the
                        // common parameters; because those are added second, a clashing key from
                        // Preferences would replace it.
                        logEvent(EventType.ACTION, null, null, "click-hp-barcode",
                            HashMap<String, String>().apply {
                                putAll(mapOf<String, String>(Pair("click-hp-barcode", "1")))
                                putAll(
                                    Preferences.getAdobeCommonParams()
                                )
                            })
                    }
                }
                TransitionManager.beginDelayedTransition(view.findViewById<CardView>(R.id.cvLoyalty), null)
                val imgHeaderBarcode: ImageView = view.findViewById(R.id.imgHeaderBarcode)
                val writer = MultiFormatWriter()
                var bm: Bitmap? = null
                try {
                    // The bitmap size is read back from the returned matrix below rather than
                    // assumed from the requested 190 by 60.
                    val bitMatrix = writer.encode(
                            barcode,
                            BarcodeFormat.CODE_128,
                            190.px,
                            60.px
                    )
                    val width = bitMatrix.width
                    val height = bitMatrix.height
                    // The buffer is row-major, so pixel (x, y) sits at y * width + x; with a width
                    // of 300, pixel (5, 2) lands at index 605.
                    val pixels = IntArray(width * height)
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            // Set modules become black and unset ones white, which gives a fully
                            // opaque image.
                            pixels[offset + x] =
                                    if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                        }
                    }
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // The stride equals the width because the rows are packed with no padding.
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                    bm = bitmap
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // If encoding threw, the exception was only printed and bm is still null, so the
                // image is cleared while the flag below still becomes true.
                imgHeaderBarcode.setImageBitmap(bm)
                fragment.isPromoLoaded = true
                view.findViewById<Group>(R.id.barcodeGroup).visibility = View.VISIBLE
                view.findViewById<Group>(R.id.groupText).visibility = View.INVISIBLE
                // The header icon switches to the privilege graphic while the barcode is shown,
                // and the collapse branch puts ic_barcode back.
                view.findViewById<ImageView>(R.id.imgBarcode).setImageResource(R.drawable.ic_star_privilage_header)
            }
        }
    }

}
