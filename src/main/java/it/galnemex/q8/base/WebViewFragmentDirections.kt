/*
 * Declares the navigation action from the web view to catalog detail. Its arguments are a JSON
 * string and a points count, packed into a Bundle under the keys stringJson and points. The
 * private constructor leaves the companion factory as the way to obtain the action.
 */
package it.galnemex.q8.base

import android.os.Bundle

import androidx.navigation.NavDirections

import it.q8.app.clubq8.R

class WebViewFragmentDirections private constructor() {
  data class ActionWebViewToCatalogDetail(
    val stringJson: String,
    val points: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_webView_to_catalogDetail

    /**
     * A new Bundle is built on every call, so changes to one result do not affect later ones.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("stringJson", this.stringJson)
      result.putInt("points", this.points)
      return result
    }
  }

  companion object {
    fun actionWebViewToCatalogDetail(stringJson: String, points: Int): NavDirections =
        ActionWebViewToCatalogDetail(stringJson, points)
  }
}
