/*
 * Stand-in for the PDF viewer library (com.rajat.pdfviewer), which is not served here: the
 * activity downloads the PDF at the given address and shows its pages (PdfRendererView).
 */
package com.rajat.pdfviewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.File
import java.net.URL

class PdfViewerActivity : Activity() {

    companion object {
        /**
         * directoryName and enableDownload are ignored here, unlike the library, which uses them
         * to save the file and to offer its download.
         */
        fun launchPdfFromUrl(context: Context?, pdfUrl: String?, pdfTitle: String?, directoryName: String?,
                             enableDownload: Boolean = true): Intent =
            Intent(context, PdfViewerActivity::class.java).putExtra("pdf_file_url", pdfUrl).putExtra("pdf_file_title", pdfTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("pdf_file_title")
        val pages = PdfRendererView(this)
        setContentView(pages)
        val url = intent.getStringExtra("pdf_file_url") ?: return
        Thread {
            val file = File(cacheDir, "document.pdf")
            try {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                runOnUiThread { try { pages.initWithFile(file) } catch (e: Exception) { finish() } }
            } catch (e: Exception) {
                runOnUiThread { finish() }
            }
        }.start()
    }
}
