/*
 * Robolectric tests that start signed out on the access screen and open the privacy web screen by
 * calling the clickable span behind a label in the terms text. One test checks the address loaded
 * and that closing returns to access. The other hands the WebView's download listener a PDF and
 * checks that the PDF viewer activity starts with that address and that the app ends up back on
 * access.
 */
package it.galnemex.q8.base

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.rajat.pdfviewer.PdfViewerActivity
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The terms and privacy pages, opened from the access screen's links. */
@RunWith(RobolectricTestRunner::class)
class PrivacyWebViewTest {

    /** Taps the link of the access screen's terms text that reads label. */
    private fun tapTermsLink(label: Int) {
        val terms = TestApp.view<TextView>(R.id.txtTerms)
        val text = terms.text as Spanned
        // The label's text is looked up in the spanned terms text. The span covering its first
        // character is the link to tap.
        val start = text.indexOf(TestApp.string(label))
        // single() fails if no span, or more than one, covers that character.
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(terms)
        TestApp.waitUntil { (TestApp.currentFragment() as? PrivacyWebViewFragment)?.view != null }
    }

    @Test
    fun termsLinkOpensThePageThatCloses() {
        TestApp.launch()
        TestApp.leaveSplash()
        tapTermsLink(R.string.auth_access_terms_tos)
        assertEquals(R.id.privacyWebViewFragment, TestApp.destination())
        val loaded = shadowOf(TestApp.view<WebView>(R.id.webView)).lastLoadedUrl
        // The assertion message is the loaded address itself, so a failure shows what was actually
        // loaded.
        assertTrue(loaded, loaded.startsWith("https://www.fuelclub.example/condizioni-generali-app?adobe_mc="))
        TestApp.screenshot("privacy_web_view")
        TestApp.click(R.id.imgClose)
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    @Test
    fun pdfOfThePageOpensInTheViewer() {
        TestApp.launch()
        TestApp.leaveSplash()
        tapTermsLink(R.string.auth_access_terms_privacy)
        val pdf = "https://www.fuelclub.example/informativa.pdf"
        shadowOf(TestApp.view<WebView>(R.id.webView)).downloadListener
            .onDownloadStart(pdf, "ClubQ8Mobile", "attachment", "application/pdf", 1000)
        val viewer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, viewer.component!!.className)
        // The extras are searched by value, so the check does not depend on the key under which
        // the viewer receives the address.
        assertTrue(viewer.extras!!.keySet().any { viewer.extras!!.get(it) == pdf })
        TestApp.waitUntil { TestApp.destination() == R.id.accessFragment }
        assertEquals(R.id.accessFragment, TestApp.destination())
    }
}
