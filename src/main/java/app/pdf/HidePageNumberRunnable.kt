/*
 * Hides the pageNo TextView inside the PDF renderer view, using GONE so it takes no layout space.
 */
package app.pdf

import android.view.View
import android.widget.TextView
import com.rajat.pdfviewer.PdfRendererView
import it.q8.app.clubq8.R

class HidePageNumberRunnable(val rendererView: PdfRendererView) : Runnable {

    override fun run() {
        // Assumes the renderer view contains a view with id pageNo.
        rendererView.findViewById<TextView>(R.id.pageNo).visibility = View.GONE
    }

}
