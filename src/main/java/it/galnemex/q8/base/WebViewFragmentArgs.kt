/*
 * Parses web view arguments from a Bundle. url is required and must be non-null, otherwise
 * IllegalArgumentException is thrown. redeem defaults to false, and sku and varHtml default to
 * null. For example, a bundle holding only url "a" produces WebViewFragmentArgs("a", false, null,
 * null).
 */
package it.galnemex.q8.base

import android.os.Bundle

import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
  val url: String,
  val redeem: Boolean = false,
  val sku: String? = null,
  val varHtml: String? = null
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __redeem : Boolean
      if (bundle.containsKey("redeem")) {
        // Only read when the key exists, so a missing key falls back to false.
        __redeem = bundle.getBoolean("redeem")
      } else {
        __redeem = false
      }
      val __sku : String?
      if (bundle.containsKey("sku")) {
        __sku = bundle.getString("sku")
      } else {
        __sku = null
      }
      val __varHtml : String?
      if (bundle.containsKey("varHtml")) {
        __varHtml = bundle.getString("varHtml")
      } else {
        __varHtml = null
      }
      return WebViewFragmentArgs(__url, __redeem, __sku, __varHtml)
    }
  }
}
