/*
 * When the web view starts a download, opens the URL in PdfViewerActivity titled "Documento PDF"
 * while keeping the current fragment on the back stack.
 */
package app.dialog

import android.webkit.DownloadListener
import android.webkit.WebView
import com.rajat.pdfviewer.PdfViewerActivity
import it.galnemex.q8.base.WebViewFragment

class WebViewPdfDownloadListener(
  private val fragment: WebViewFragment,
  private val webView: WebView
):
  DownloadListener {

  override fun onDownloadStart(
    url: String?,
    userAgent: String?,
    contentDisposition: String?,
    mimeType: String?,
    contentLength: Long
  ) {
    // userAgent, contentDisposition, mimeType and contentLength are ignored, so every download is
    // treated as a PDF.
    fragment.startActivity(
        PdfViewerActivity.launchPdfFromUrl(
          webView.context, url, "Documento PDF",
          "", true
        )
      )
  }

}
