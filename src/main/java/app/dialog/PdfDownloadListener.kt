/*
 * When the privacy web view starts a download, leaves that fragment and opens the URL in
 * PdfViewerActivity titled "Documento PDF", whatever the MIME type.
 */
package app.dialog

import android.webkit.DownloadListener
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import com.rajat.pdfviewer.PdfViewerActivity
import it.galnemex.q8.base.PrivacyWebViewFragment

class PdfDownloadListener(
  private val fragment: PrivacyWebViewFragment,
  private val webView: WebView
) : DownloadListener {

  override fun onDownloadStart(
    url: String?,
    userAgent: String?,
    contentDisposition: String?,
    mimeType: String?,
    contentLength: Long
  ) {
    // Popping first means that closing the viewer returns to the previous destination, not this
    // web view.
    fragment.findNavController().popBackStack()
    fragment.startActivity(
      PdfViewerActivity.launchPdfFromUrl(
        webView.context, url, "Documento PDF",
        "", true
      )
    )
  }

}
