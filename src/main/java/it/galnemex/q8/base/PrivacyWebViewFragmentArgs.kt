/*
 * Rebuilds the privacy web view arguments from a navigation Bundle. The url key must be present
 * with a non-null value, otherwise IllegalArgumentException is thrown. varHtml is optional and is
 * null when absent.
 */
package it.galnemex.q8.base

import android.os.Bundle

import androidx.navigation.NavArgs

data class PrivacyWebViewFragmentArgs(
  val url: String,
  val varHtml: String? = null
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PrivacyWebViewFragmentArgs {
      // The class loader is set before any values are read from the bundle.
      bundle.classLoader = PrivacyWebViewFragmentArgs::class.java.classLoader
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __varHtml : String?
      if (bundle.containsKey("varHtml")) {
        // A key that is present with a null value gives the same null as a missing key.
        __varHtml = bundle.getString("varHtml")
      } else {
        __varHtml = null
      }
      return PrivacyWebViewFragmentArgs(__url, __varHtml)
    }
  }
}
