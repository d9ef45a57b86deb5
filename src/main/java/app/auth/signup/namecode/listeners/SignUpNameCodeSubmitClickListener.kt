/*
 * Handles the submit tap on the name-and-code step by logging a GOAL_LP analytics event and then
 * reading a birth date from fixed positions of q8Data.code. The step completes only if that date
 * is at least 18 years back. A failed age check shows one error, while a date that cannot be read,
 * or any exception while reading it, shows a different one.
 */
package app.auth.signup.namecode.listeners

import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name_code.SignUpNameCodeContract
import it.galnemex.q8.app.auth.signup.wizard.sign_up_name_code.SignUpNameCodeFragment
import java.util.Calendar

class SignUpNameCodeSubmitClickListener(private val fragment: SignUpNameCodeFragment)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        FirebaseAnalytics.getInstance(Q8Application.getInstance())
            .logEvent("GOAL_LP", bundleOf("value" to "ATTIVA Q8 PAY-CONTINUA"))

        val presenter = fragment.presenter as SignUpNameCodeContract.Presenter
        val resources = fragment.resources
        val code = presenter.q8Data.code
        // Reads the birth date out of the code and checks the holder is at least 18
        val isValidDate = try {
            // Indices 6–7 hold the year, index 8 the month letter and indices 9–10 the day; a code
            // shorter than 11 characters throws here and lands in the catch.
            val yearStr = code.substring(6, 8)
            var year = yearStr.toIntOrNull()
            // Two-digit year: up to the current year means the 2000s, otherwise the 1900s, e.g.
            // "05" -> 2005 and "85" -> 1985.
            year = if (year != null && year + 2000 <= Calendar.getInstance().get(Calendar.YEAR)) year + 2000 else year?.plus(1900)
            val monthChr = code.substring(8, 9)
            // Letters map to Calendar's zero-based months, so "A" gives January (0) and "T" gives
            // December (11); any other letter leaves month null.
            val month = when (monthChr) {
                "A" -> 0
                "B" -> 1
                "C" -> 2
                "D" -> 3
                "E" -> 4
                "H" -> 5
                "L" -> 6
                "M" -> 7
                "P" -> 8
                "R" -> 9
                "S" -> 10
                "T" -> 11
                else -> null
            }
            val dayStr = code.substring(9, 11)
            var day = dayStr.toIntOrNull()
            // Day values above 40 are shifted down by 40, so "45" becomes 5.
            day = if (day != null && day > 40) day - 40 else day

            if (day != null && year != null && month != null) {
                val birth = Calendar.getInstance()
                birth.set(Calendar.YEAR, year)
                birth.set(Calendar.MONTH, month)
                birth.set(Calendar.DAY_OF_MONTH, day)

                val majority = Calendar.getInstance()
                majority.add(Calendar.YEAR, -18)

                // This compares against today minus 18 years; a birth date exactly 18 years ago is
                // not after it, so it passes.
                !birth.after(majority)
            } else {
                null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

        when {
            isValidDate == true -> presenter.view?.stepCompleted(presenter.q8Data)
            isValidDate == false -> presenter.view
                ?.showErrorToast(resources.getString(R.string.signup_error_birth))
            else -> presenter.view
                ?.showErrorToast(resources.getString(R.string.signup_error_birth_check))
        }
    }
}
