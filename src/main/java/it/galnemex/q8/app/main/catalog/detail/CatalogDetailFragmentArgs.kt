/*
 * Carries the two arguments of the catalog detail screen, a JSON string and a points count, and
 * rebuilds them from a navigation Bundle, throwing IllegalArgumentException instead of using
 * defaults when either is absent.
 */
package it.galnemex.q8.app.main.catalog.detail

import android.os.Bundle

import androidx.navigation.NavArgs

data class CatalogDetailFragmentArgs(
    val stringJson: String,
    val points: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CatalogDetailFragmentArgs {
            // Sets the class loader before any read so the bundle's contents are unparcelled with
            // this app's classes.
            bundle.setClassLoader(CatalogDetailFragmentArgs::class.java.classLoader)
            val __stringJson: String
            if (bundle.containsKey("stringJson")) {
                // A key that is present but holds null is rejected just like a missing key.
                __stringJson = bundle.getString("stringJson") ?: throw IllegalArgumentException("Argument \"stringJson\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"stringJson\" is missing and does not have an android:defaultValue")
            }
            val __points: Int
            if (bundle.containsKey("points")) {
                // Presence is checked first because getInt returns 0 for an absent key, which
                // could not be told apart from zero points.
                __points = bundle.getInt("points")
            } else {
                throw IllegalArgumentException("Required argument \"points\" is missing and does not have an android:defaultValue")
            }

            return CatalogDetailFragmentArgs(__stringJson, __points)
        }
    }
}
