/*
 * Opens the assistance screen from the access screen and checks it against
 * AssistanceRepositoryKt.faqs. The chips must list the categories in order, and each category
 * starts collapsed to three questions. "Show more" expands the list to all of a category's
 * questions. The test also checks the version and device labels, then the e-mail and call buttons,
 * whose intents are read back from the shadow application. Closing the screen returns to the
 * access screen.
 */
package it.galnemex.q8.app.assistance

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import it.galnemex.q8.TestApp
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The assistance screen, opened from the access screen. */
@RunWith(RobolectricTestRunner::class)
class AssistanceTest {

    /**
     * Counts what the FAQ adapter holds right now; it throws if the list has no adapter yet.
     */
    private fun shownQuestions() = TestApp.view<RecyclerView>(R.id.rvFaq).adapter!!.itemCount

    /**
     * Each call takes the next started activity from Robolectric's queue, so every intent is read
     * only once.
     */
    private fun startedIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun faqByCategoryWithContactsAndDeviceInfo() {
        TestApp.launch()
        TestApp.leaveSplash()
        TestApp.click(R.id.ivAssistance)
        TestApp.waitUntil { TestApp.destination() == R.id.assistanceFragment }
        // Lets 100 ms of the clock run so that the chips and the list are filled before they are
        // read.
        TestApp.advance(100)
        val sections = AssistanceRepositoryKt.faqs
        val chips = TestApp.view<ChipGroup>(R.id.faqChipsGroup)
        // The chips are read in child order, so both the names and the order of the categories
        // must match.
        assertEquals(sections.map { it.category }, (0 until chips.childCount).map { (chips.getChildAt(it) as Chip).text.toString() })
        // Collapsed, the list holds three entries and starts with the first category's first
        // question.
        assertEquals(3, shownQuestions())
        assertTrue(TestApp.shows(sections[0].questions[0].first))
        TestApp.screenshot("assistance")

        // Expanding lists the whole category and hides the link, so it cannot be used again.
        TestApp.click(R.id.label_showMore)
        assertEquals(sections[0].questions.size, shownQuestions())
        assertEquals(View.GONE, TestApp.activity.findViewById<View>(R.id.label_showMore).visibility)

        (chips.getChildAt(1) as Chip).performClick()
        TestApp.advance(100)
        assertEquals(3, shownQuestions())
        assertTrue(TestApp.shows(sections[1].questions[0].first))

        // Formatted from the version name "1.36.7" and the number 547, which the resource string
        // combines.
        assertEquals(TestApp.string(R.string.assistance_app_version, "1.36.7", 547), TestApp.view<TextView>(R.id.txtVersion).text)
        assertEquals(TestApp.string(R.string.assistance_android_version, Build.VERSION.RELEASE), TestApp.view<TextView>(R.id.txtSO).text)
        assertEquals(Build.MODEL, TestApp.view<TextView>(R.id.txtModel).text)

        TestApp.click(R.id.btnEmail)
        assertEquals(Intent.ACTION_SENDTO, startedIntent().action)
        TestApp.advance(700)
        TestApp.click(R.id.btnCall)
        val dial = startedIntent()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the support number as a tel: URI and is not started as a call.
        assertEquals("tel:800000000", dial.dataString)

        // Exit pops back to the screen the assistance was opened from.
        TestApp.click(R.id.imgAssistanceExit)
        assertEquals(R.id.accessFragment, TestApp.destination())
    }
}
