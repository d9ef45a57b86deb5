package app.orders.listeners.detail

import android.content.Context
import it.galnemex.q8.app.main.orders.orderdetail.OrderDetailModal
import java.io.File
import java.io.FileOutputStream

/** Downloads the invoice at url into file (through output) and opens it, as the order sheet does. */
class DownloadInvoiceTask(url: String, output: FileOutputStream, ctx: Context, file: File, modal: OrderDetailModal) {
    init {
        modal.downloadInvoice(url, output, ctx, file)
    }
}
