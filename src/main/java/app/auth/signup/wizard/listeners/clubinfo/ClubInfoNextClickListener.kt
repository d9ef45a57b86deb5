/*
 * Handles the next tap on the club info step: it logs an analytics goal, derives a birth date from
 * fixed positions of the club data code, and completes the step only if that date is at least
 * eighteen years back. A code too short for those positions throws in substring, and that ends as
 * an unknown age rather than a crash.
 */
package app.auth.signup.wizard.listeners.clubinfo

import android.view.View
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.wizard.club_info.ClubInfoContract
import it.galnemex.q8.app.auth.signup.wizard.club_info.ClubInfoFragment
import java.util.Calendar

class ClubInfoNextClickListener(private val fragment: ClubInfoFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        Q8Application.instance.apply {
            FirebaseAnalytics.getInstance(this)
                .logEvent("GOAL_LP", bundleOf("value" to "ATTIVA Q8 PAY-CONTINUA"))
        }

        val resources = fragment.resources
        with(fragment.presenter as ClubInfoContract.Presenter) {
            val code = clubData.code
            // The birth date is read from the code: year (chars 6-7), month letter (char 8), day (chars 9-10, +40 for women)
            val isAdult: Boolean? = try {
                val year = code.substring(6, 8).toIntOrNull()?.let {
                    // A two-digit year goes into this century unless that would lie after the
                    // current year: 05 becomes 2005 once 2005 is not in the future, while 99
                    // becomes 1999.
                    if (it + 2000 <= Calendar.getInstance().get(Calendar.YEAR)) it + 2000 else it + 1900
                }
                // Letters map to zero-based Calendar months; any other letter yields null and so
                // the unknown-age message.
                val month = when (code.substring(8, 9)) {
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
                val day = code.substring(9, 11).toIntOrNull()?.let {
                    // A day of 45 reads as the fifth; a day of exactly 40 is kept, and Calendar,
                    // lenient by default, rolls it into the next month.
                    if (it > 40) it - 40 else it
                }
                if (day != null && year != null && month != null) {
                    // The birth date keeps the current time of day, as does the limit below, so
                    // only the calendar date decides the outcome.
                    val birthDate = Calendar.getInstance()
                    birthDate.set(Calendar.YEAR, year)
                    birthDate.set(Calendar.MONTH, month)
                    birthDate.set(Calendar.DAY_OF_MONTH, day)
                    val adultLimit = Calendar.getInstance()
                    adultLimit.add(Calendar.YEAR, -18)
                    // A birth date equal to the limit is not after it, so someone turning eighteen
                    // today counts as adult.
                    !birthDate.after(adultLimit)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception is printed and treated as an unknown age, not as a minor.
                null
            }

            // Null, from an unreadable code, gets its own check message, separate from the
            // underage one.
            when (isAdult) {
                true -> view?.stepCompleted(clubData)
                false -> view?.showErrorToast(resources.getString(R.string.signup_error_birth))
                else -> view?.showErrorToast(resources.getString(R.string.signup_error_birth_check))
            }
        }
    }

}
