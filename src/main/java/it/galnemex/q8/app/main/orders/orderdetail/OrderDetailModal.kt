/*
 * Fills a rounded bottom sheet with one order's details, all read from the fragment arguments
 * Bundle. onCreateView inflates the layout, then onViewCreated reads each argument and sets the
 * text, colours and visibility of the views. The order status picks a label, description and
 * colour. Either a delivery address or voucher details are shown, and a single action button is
 * wired. When the button is for an invoice, downloadInvoice streams the PDF into the cache
 * directory on a background coroutine and opens it with a viewer app. The activity's loader stays
 * visible until the download finishes or fails.
 */
package it.galnemex.q8.app.main.orders.orderdetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import it.obtaria.galnemex.api.enums.OrderStatus
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL

/**
 * Bottom sheet that only displays data: it holds no state of its own, and every value comes from
 * the arguments set before it is shown.
 */
class OrderDetailModal : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.modal_order_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no arguments Bundle was set, nothing below runs, and every view keeps the text and
        // visibility set in the layout.
        arguments?.let {
            // The orderId argument fills the reward code field, and productId fills the product
            // code field below.
            requireView().findViewById<TextView>(R.id.txtRewardCode).text =
                it.getString("orderId")
            requireView().findViewById<TextView>(R.id.txtProductName).text =
                it.getString("productName")
            requireView().findViewById<TextView>(R.id.txtProductCode).text =
                it.getString("productId")
            // getSerializable returns an untyped value, and the when below has no else branch. A
            // missing status, or a value that is not one of the listed OrderStatus constants,
            // matches no branch and leaves the status views as the layout defines them.
            val status = it.getSerializable("status")
            when (status) {
                // Each branch sets four things together: the status label, its description, the
                // label's text colour and the tint of the statusBg image. A new status needs all
                // four to look the same as the others.
                OrderStatus.CREATED -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_ordered)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_ordered)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.cobalt)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.cobalt)
                }
                // Preauthorized orders get their own label but reuse the ordered description and
                // the cobalt colour of CREATED.
                OrderStatus.PREAUTHORIZED -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_preautorized)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_ordered)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.cobalt)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.cobalt)
                }
                // All of these intermediate backend states fall into one "processing"
                // presentation. The label text uses pale_orange while the background tint uses
                // pumpkin_orange.
                OrderStatus.AUTHORIZE,
                OrderStatus.CONFIRMING,
                OrderStatus.PROCESSING,
                OrderStatus.SAP_ORDERCREATING,
                OrderStatus.SAP_USERCREATING,
                OrderStatus.SAP_PROCESSING,
                OrderStatus.WAITINGAMAZON,
                OrderStatus.WAITING_EXTORDER,
                OrderStatus.WAITING_AMILON,
                OrderStatus.Q8_PROCESSING
                -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_processing)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_processing)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.pale_orange)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.pumpkin_orange)
                }
                // Processed shares the processing description and differs only in its label and
                // its pumpkin_orange text colour.
                OrderStatus.PROCESSED -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_processed)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_processing)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.pumpkin_orange)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.pumpkin_orange)
                }
                OrderStatus.COMPLETED -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_completed)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_completed)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.dark_seafoam_green)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.dark_seafoam_green)
                }
                OrderStatus.DELIVERED -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_sent)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_delivered)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.dark_seafoam_green)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.dark_seafoam_green)
                }
                OrderStatus.CANCELED -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_canceled)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_canceled)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.red_three)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.red_three)
                }
                // Both cancellation-in-progress states show the same grey presentation. The text
                // is bluey_grey and the background is slate_grey_two.
                OrderStatus.CANCEL_PENDING,
                OrderStatus.KWEB_PREAUTHCANCEL -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_cancel_pending)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_cancel_pending)
                    requireView().findViewById<TextView>(R.id.txtStatus)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.bluey_grey))
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.slate_grey_two)
                }
                OrderStatus.FAILED -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_failed)
                    requireView().findViewById<TextView>(R.id.txtStatusDescription).text =
                        getString(R.string.order_state_desc_failed)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.red_three)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.red_three)
                }
                // The unknown state sets only the label and colours. txtStatusDescription keeps
                // whatever text the layout gives it.
                OrderStatus.`$UNKNOWN` -> {
                    requireView().findViewById<TextView>(R.id.txtStatus).text =
                        getString(R.string.order_modal_unknown)
                    requireView().findViewById<TextView>(R.id.txtStatus).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.slate_grey_two)
                    )
                    requireView().findViewById<ImageView>(R.id.statusBg).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.slate_grey_two)
                }
            }
            // getInt returns 0 when orderPoint is absent, so a missing value shows as a formatted
            // zero rather than an empty field.
            val point = it.getInt("orderPoint")
            requireView().findViewById<TextView>(R.id.txtCatalogItemPoints).text =
                point.toFormattedNumberString() ?: ""
            // The safe cast yields null both when orderContribution is missing and when it is not
            // a BigDecimal. Both cases hide the tax label.
            val tax =
                (it.getSerializable("orderContribution") as? BigDecimal)
            if (tax != null) {
                // toInt drops the fraction, so the test compares only the whole-euro part with
                // INITIAL_VALUE. For example, 2.75 becomes 2 and shows "+2.75€", while 0.40
                // becomes 0 and hides the label.
                if(tax.toInt() != INITIAL_VALUE)
                    requireView().findViewById<TextView>(R.id.txtCatalogItemTax).text =
                        "+${tax}€"
                requireView().findViewById<TextView>(R.id.txtCatalogItemTax).visibility =
                    if(tax.toInt() != INITIAL_VALUE) View.VISIBLE else View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.txtCatalogItemTax).visibility = View.GONE
            }
            val orderDate = it.getString("orderDate")
            // The date is passed to the string resource as a format argument, so a missing
            // orderDate reaches the formatter as null.
            requireView().findViewById<AppCompatTextView>(R.id.txtRewardDate).text =
                getString(R.string.order_modal_price_request_date, orderDate)
            val deliverDate = it.getString("deliveryDate")
            // The delivery date line becomes visible only when a date was passed. Otherwise its
            // visibility is whatever the layout sets.
            if (deliverDate != null) {
                requireView().findViewById<AppCompatTextView>(R.id.txtDeliveryDate).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.txtDeliveryDate).text =
                    getString(R.string.order_modal_deliver_date, deliverDate)
            }

            val orderAddressName = it.getString("orderAddressName")
            val orderAddress1 = it.getString("orderAddress1")
            val orderAddress2 = it.getString("orderAddress2")
            val voucherStart = it.getString("voucher_start")
            val voucherEnd = it.getString("voucher_end")
            val voucherCode = it.getString("voucher_code")
            val voucherPin = it.getString("voucher_pin")
            // getBoolean returns false when voucher_aml is absent, so orders without the flag take
            // the address and voucher code branch.
            val isAmazon = it.getBoolean("voucher_aml")
            if (isAmazon) {
                // The voucher validity block appears when at least one of the two dates exists.
                // Each date is put straight into a fixed Italian prefix.
                if (voucherStart != null || voucherEnd != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.clVoucher).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.txtVoucherStartDate).text =
                        "Dal $voucherStart"
                    requireView().findViewById<AppCompatTextView>(R.id.txtVoucherEndDate).text =
                        "Al $voucherEnd"
                }
            } else {
                // The address block is shown if any one of the three address fields is present.
                // The absent ones set a null text on their line.
                if (orderAddressName != null || orderAddress1 != null || orderAddress2 != null) {
                    requireView().findViewById<ConstraintLayout>(R.id.clAddress).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.txtAddressName).text =
                        orderAddressName
                    requireView().findViewById<AppCompatTextView>(R.id.txtAddressLine1).text =
                        orderAddress1
                    requireView().findViewById<AppCompatTextView>(R.id.txtAddressLine2).text =
                        orderAddress2
                }
                // The voucher code and the PIN are each shown only when present, each formatted
                // through its own string resource.
                if (voucherCode != null) {
                    requireView().findViewById<TextView>(R.id.txtVoucherCode).text = getString(
                        R.string.order_modal_voucher_code,
                        voucherCode
                    )
                    requireView().findViewById<TextView>(R.id.txtVoucherCode).visibility =
                        View.VISIBLE
                }
                if (voucherPin != null) {
                    requireView().findViewById<TextView>(R.id.txtVoucherPin).text = getString(
                        R.string.order_modal_voucher_pin,
                        voucherPin
                    )
                    requireView().findViewById<TextView>(R.id.txtVoucherPin).visibility =
                        View.VISIBLE
                }
            }
            // invoice_url takes priority. voucher_url is used only when no invoice URL exists, and
            // with neither URL the button keeps its layout visibility.
            if ((it.getString("invoice_url")) != null) {
                val invoiceUrl = it.getString("invoice_url")
                requireView().findViewById<AppCompatButton>(R.id.btnInvoice).visibility =
                    View.VISIBLE
                // A click shows the loader first, and downloadInvoice hides it again on either
                // outcome.
                requireView().findViewById<AppCompatButton>(R.id.btnInvoice).setOnClickListener {
                    (activity as? MainActivity)?.showLoader(true)
                    // The cache file is named after the address name, with path separators
                    // replaced by underscores so the name cannot point into a subdirectory. When
                    // the address name is null, the template produces "null.pdf".
                    val file = File(requireContext().cacheDir, "${orderAddressName?.replace(File.separatorChar, '_')}.pdf")
                    // The FileOutputStream is opened here, on the click, before the coroutine
                    // starts, and any earlier file with the same name is truncated.
                    // downloadInvoice takes over closing it.
                    downloadInvoice(invoiceUrl, FileOutputStream(file), requireContext(), file)
                }
            } else if ((it.getString("voucher_url")) != null) {
                val voucherUrl = it.getString("voucher_url")
                requireView().findViewById<AppCompatButton>(R.id.btnInvoice).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatButton>(R.id.btnInvoice)
                    .text = getString(R.string.order_modal_download_voucher)
                // For vouchers, nothing is downloaded. The URL is handed to whichever installed
                // app handles ACTION_VIEW for it.
                requireView().findViewById<AppCompatButton>(R.id.btnInvoice).setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(voucherUrl)))
                }
            }
        }
    }

    /**
     * path is the remote invoice URL. fileOutput must already be open on file, because the method
     * writes into fileOutput and then shares file by its content URI. The work runs in a new
     * CoroutineScope that is not tied to the fragment's lifecycle.
     */
    fun downloadInvoice(path: String?, fileOutput: FileOutputStream, ctx: Context, file: File) {
        // Download runs off the main thread, then opens the saved PDF
        CoroutineScope(Dispatchers.IO).launch {
            var urlConnection: HttpURLConnection? = null
            try {
            val url = URL(path)
            urlConnection = url.openConnection() as HttpURLConnection
            // These headers present the request as coming from a mobile browser. Accept-Encoding
            // identity asks the server not to compress, so the bytes copied below are the PDF
            // itself.
            urlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 7.1.1; Android SDK built for x86 Build/NYC) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/69.0.3497.100 Mobile Safari/537.36");
            urlConnection.doInput = true
            // Reading inputStream sends the request. A connection or HTTP error is raised here as
            // an IOException and goes to the catch block.
            val inStream = urlConnection.inputStream

            // copyTo moves the whole response body into the cache file through a buffer. The
            // stream is flushed and closed before the viewer opens the file.
            inStream?.copyTo(fileOutput)
            fileOutput.flush()
            fileOutput.close()
            inStream.close()
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // FileProvider turns the cache file into a content URI under the app's authority
            // string, so another app can open it without direct file-system access.
            val photoURI = FileProvider.getUriForFile(
                ctx,
                ctx.getString(R.string.file_provider_autority),
                file
            )
            intent.setDataAndType(photoURI, "application/pdf")
            // This flag lets the receiving viewer read the content URI for as long as it handles
            // the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            (activity as? MainActivity)?.showLoader(false)
            // The sheet is dismissed before the viewer opens. startActivity uses ctx, taken at
            // click time, rather than the fragment's own context.
            dismiss()
            ctx.startActivity(intent)
            } catch (e: IOException) {
                fileOutput.close()
                urlConnection?.disconnect()
                withContext(Dispatchers.Main) { (activity as? MainActivity)?.showLoader(false) }
            }
        }
    }

    companion object {
        /**
         * Whole-euro value compared against the truncated contribution. A contribution equal to it
         * hides the tax label.
         */
        const val INITIAL_VALUE = 0
    }
}
