package it.galnemex.q8.ext

import android.util.Patterns
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun italianFormat(pattern: String) = DecimalFormat(pattern, DecimalFormatSymbols(Locale.ITALY))

/** Points and counts: 4000 becomes "4.000". */
fun Int?.toFormattedNumberString(): String? = this?.let { italianFormat("#,##0").format(it) }

fun Long?.toFormattedNumberString(): String? = this?.let { italianFormat("#,##0").format(it) }

/** Amounts: 12.5 becomes "12,50". */
fun Double?.toFormattedNumberString(): String? = this?.let { italianFormat("#,##0.00").format(it) }

fun BigDecimal?.toFormattedNumberString(): String? = this?.let { italianFormat("#,##0.00").format(it) }

/** Amounts without trailing zeros: 2.0 becomes "2", 1.5 becomes "1,5". */
fun Double?.toFormattedNumberNoZeroString(): String? = this?.let { italianFormat("#,##0.##").format(it) }

fun Date.toString(pattern: String): String? = SimpleDateFormat(pattern, Locale.ITALY).format(this)

fun String.toDate(pattern: String): Date? = try {
    SimpleDateFormat(pattern, Locale.ITALY).parse(this)
} catch (e: ParseException) {
    null
}

/** Values sent to analytics: trimmed, lower case, words joined by "-". */
fun String?.formatForAdobe(): String = this?.trim()?.lowercase(Locale.ROOT)?.replace(Regex("\\s+"), "-") ?: ""

fun String.lowerAndCapitalized(): String = lowercase(Locale.ITALY).replaceFirstChar { it.titlecase(Locale.ITALY) }

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** At least 8 characters, with an upper-case letter, a lower-case letter and a digit. */
fun String.isPasswordRegex(): Boolean = matches(Regex("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,}$"))

fun ByteArray.toHex(): String = joinToString("") { ByteToHex(it) }

/** The request runs on the IO pool and its result arrives on the main thread. */
fun <T> Single<T>.defaultSchedulers(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
