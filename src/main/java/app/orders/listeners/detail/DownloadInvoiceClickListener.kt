/*
 * Starts a PDF invoice download. It builds the request URL with the user's access token as a query
 * parameter and opens an output file under the app's files directory. It then shows the activity
 * loader and runs DownloadInvoiceTask on the IO dispatcher with the stream, file and modal.
 */
package app.orders.listeners.detail

import android.net.Uri
import android.view.View
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.orders.orderdetail.OrderDetailModal
import it.galnemex.q8.data.storage.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

class DownloadInvoiceClickListener(private val url: String, private val modal: OrderDetailModal, private val invoiceNumber: String) : View.OnClickListener {

    override fun onClick(view: View?) {
        val requestBuilder = Uri.parse(url).buildUpon()
        // Without a stored user or access token, the URL is used unchanged.
        Preferences.user?.accessToken?.let {
            requestBuilder.appendQueryParameter("token", it)
        }

        val requestURL = requestBuilder.toString()
        val ctx = modal.requireContext()

        val dir = File(ctx.filesDir, "docs")
        // The result is ignored; mkdir returns false when the docs folder already exists.
        dir.mkdir()

        val outputFile = File(dir, "fattura_$invoiceNumber.pdf")
        // Opening the stream creates or truncates fattura_<number>.pdf on the click thread, before
        // the download starts.
        val outputStream = FileOutputStream(outputFile)
        (modal.activity as? MainActivity)?.showLoader(modal.isVisible)

        // A new scope is created on each click and is not bound to the modal's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            DownloadInvoiceTask(requestURL, outputStream, ctx, outputFile, modal)
        }
    }
}
