/*
 * Rebuilds the scanner screen's required scannerSection argument from a navigation Bundle and
 * fails at once when it is absent or null.
 */
package it.galnemex.q8.app.auth.signup.code_scanner

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class ScannerFragmentArgs(
    val scannerSection: ScannerSection
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScannerFragmentArgs {
            // Sets the class loader so the stored section value can be read back out of the
            // bundle.
            bundle.setClassLoader(ScannerFragmentArgs::class.java.classLoader)
            val __scannerSection : ScannerSection?
            if (bundle.containsKey("scannerSection")) {
                // Reading needs the type to be Parcelable or Serializable; otherwise
                // UnsupportedOperationException is thrown before any value is read.
                if (Parcelable::class.java.isAssignableFrom(ScannerSection::class.java) ||
                        Serializable::class.java.isAssignableFrom(ScannerSection::class.java)) {
                    __scannerSection = bundle.get("scannerSection") as ScannerSection?
                } else {
                    throw UnsupportedOperationException(ScannerSection::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__scannerSection == null) {
                    throw IllegalArgumentException("Argument \"scannerSection\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"scannerSection\" is missing and does not have an android:defaultValue")
            }
            return ScannerFragmentArgs(__scannerSection)
        }
    }
}
