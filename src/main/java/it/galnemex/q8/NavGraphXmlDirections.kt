/*
 * Typed arguments for the graph's global actions: each data class pairs one action id with a
 * Bundle built from its own fields, and the companion's factories hand them out as plain
 * NavDirections. Destinations read the values back by the Bundle keys used here.
 */
package it.galnemex.q8

import android.os.Bundle
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R

/**
 * The graph's global actions. The action classes are public: the maintenance runnables build
 * ActionGlobalMaintenancePop directly, the others go through the companion factories.
 */
class NavGraphXmlDirections private constructor() {
  data class ActionGlobalMaintenance(
    val status: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_maintenance

    override fun getArguments(): Bundle {
      val result = Bundle()
      // ActionGlobalMaintenancePop uses the same key, so the one maintenance screen reads status
      // for either action.
      result.putString("status", this.status)
      return result
    }
  }

  /**
   * Same screen as ActionGlobalMaintenance, but the graph clears the back stack on the way.
   */
  data class ActionGlobalMaintenancePop(
    val status: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_maintenance_pop

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("status", this.status)
      return result
    }
  }

  /**
   * Defaults let a caller give the url alone: redeem is false, and sku and varHtml are null.
   */
  data class ActionGlobalWebView(
    val url: String,
    val redeem: Boolean = false,
    val sku: String? = null,
    val varHtml: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_webView

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      result.putBoolean("redeem", this.redeem)
      // A null sku or varHtml is still put, so the key is present with a null value.
      result.putString("sku", this.sku)
      result.putString("varHtml", this.varHtml)
      return result
    }
  }

  data class ActionGlobalPrivacyWebView(
    val url: String,
    val varHtml: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_privacyWebView

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      result.putString("varHtml", this.varHtml)
      return result
    }
  }

  companion object {
    fun actionGlobalMaintenance(status: String): NavDirections = ActionGlobalMaintenance(status)

    fun actionGlobalMaintenancePop(status: String): NavDirections =
        ActionGlobalMaintenancePop(status)

    /**
     * The factory repeats the class's defaults, so both ways give equal objects for the same call.
     */
    fun actionGlobalWebView(
      url: String,
      redeem: Boolean = false,
      sku: String? = null,
      varHtml: String? = null
    ): NavDirections = ActionGlobalWebView(url, redeem, sku, varHtml)

    fun actionGlobalPrivacyWebView(url: String, varHtml: String? = null): NavDirections =
        ActionGlobalPrivacyWebView(url, varHtml)
  }
}
