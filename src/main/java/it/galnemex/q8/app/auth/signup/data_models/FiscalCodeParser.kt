/*
 * Extracts the date of birth, gender and region from fixed character positions of a code string.
 * Every method catches exceptions and returns null, which covers codes that are too short, digit
 * fields that are not numeric, and unreadable resources. Day digits above 40 mark the female form.
 */
package it.galnemex.q8.app.auth.signup.data_models

import android.content.Context
import com.google.gson.Gson
import it.q8.app.clubq8.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class FiscalCodeParser(
    val context: Context,
    val code: String
) {
    private fun isValidDate(date: String): Boolean {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        // Non-lenient parsing rejects dates such as 31/02 instead of rolling them into the next
        // month.
        dateFormat.isLenient = false
        return try {
            dateFormat.parse(date)
            true
        } catch (e: ParseException) {
            false
        }
    }

    fun getDateOfBirth(): String? {
        return try {
            var year = (code.substring(6..7)).toInt()
            // Two-digit years are split around the current year minus 2000. If that offset is 24,
            // "85" becomes 1985 and "10" becomes 2010.
            year += if (year > Calendar.getInstance().get(Calendar.YEAR) - 2000) 1900 else 2000
            val month = when (code.substring(8..8)) {
                "A" -> "01"
                "B" -> "02"
                "C" -> "03"
                "D" -> "04"
                "E" -> "05"
                "H" -> "06"
                "L" -> "07"
                "M" -> "08"
                "P" -> "09"
                "R" -> "10"
                "S" -> "11"
                "T" -> "12"
                else -> return null
            }
            var day = (code.substring(9..10)).toInt()
            // Days above 71 are rejected, and 41–71 map back to 1–31, so "45" becomes 5 and then
            // "05". Values of 0 or 32–40 get past this step but fail the strict date check at the
            // end.
            if (day > 71) return null
            if (day >= 41) day -= 40
            val dayString = if(day > 0 && day < 10) "0$day" else "$day"
            val result = "$dayString/$month/$year"
            if(isValidDate(result)) result else null
        } catch (e: Exception) { null }
    }

    fun getGender(): String? {
        return try {
            val day = (code.substring(9..10)).toInt()
            when {
                // A day of 0 or 32–40 matches neither range and returns null.
                day in 1..31 -> "M"
                day in 41..71 -> "F"
                else -> null
            }
        } catch (e: Exception) { null }
    }

    fun getRegion(): String? {
        return try {
            // Reads and parses the whole raw JSON resource on every call.
            val json: String = context.resources.openRawResource(R.raw.regions_code_to_names).bufferedReader().use { it.readText() }
            val codes = Gson().fromJson(json, Map::class.java)

            (codes[code.substring(11..14)] as? String) ?: "Estero"
        } catch (e: Exception) { null }
    }
}
