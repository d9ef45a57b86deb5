/*
 * Builds the navigation requests that leave the main screen. Each companion factory wraps its
 * arguments in a private data class. That class's getActionId returns the navigation action id,
 * and its getArguments copies the fields into a new Bundle under fixed string keys. Callers only
 * ever receive the NavDirections interface, so the factories are the only way in. The keys must
 * match the argument names the destination reads.
 */
package it.galnemex.q8.app.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import it.q8.app.clubq8.R
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.ext.PartnerArgs
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; only the companion functions are meant
 * to be called.
 */
class MainFragmentDirections private constructor() {
  /**
   * Being a data class gives value equality, so two requests with the same action and field values
   * compare equal.
   */
  private data class ActionMainFragmentToShopAndRewards(
    val isHeaderVisible: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_mainFragment_to_shopAndRewards

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The Boolean is always written, so the destination sees false rather than a missing key
      // when the default is used.
      result.putBoolean("isHeaderVisible", this.isHeaderVisible)
      return result
    }
  }

  private data class ActionMainToBridgingDetail(
    val partner: PartnerArgs,
    val count: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionMainToBridgingDetail

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check tests the declared class PartnerArgs, not the runtime object, so every call
      // takes the same branch. Parcelable is tested first, so a type implementing both interfaces
      // is stored with putParcelable. If PartnerArgs implements neither, building the directions
      // succeeds but each getArguments call throws UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(PartnerArgs::class.java)) {
        result.putParcelable("partner", this.partner as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PartnerArgs::class.java)) {
        result.putSerializable("partner", this.partner as Serializable)
      } else {
        throw UnsupportedOperationException(PartnerArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("count", this.count)
      return result
    }
  }

  private data class ActionMainToCatalogDetail(
    val stringJson: String,
    val points: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_main_to_catalogDetail

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The catalog item travels as a raw string and points as an Int, so the destination must
      // decode the string itself.
      result.putString("stringJson", this.stringJson)
      result.putInt("points", this.points)
      return result
    }
  }

  private data class ActionMainToForYouDetail(
    val promo: Promo,
    val level2: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionMainToForYouDetail

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Same Parcelable-then-Serializable choice as for the partner, here decided by the Promo
      // class.
      if (Parcelable::class.java.isAssignableFrom(Promo::class.java)) {
        result.putParcelable("promo", this.promo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Promo::class.java)) {
        result.putSerializable("promo", this.promo as Serializable)
      } else {
        throw UnsupportedOperationException(Promo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // level2 may be null; putString then stores a null value, so the key is still present.
      result.putString("level2", this.level2)
      return result
    }
  }

  private data class ActionMainToGasStation(
    val btToken: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_main_to_gasStation

    override fun getArguments(): Bundle {
      val result = Bundle()
      // With the default null, the destination receives the btToken key mapped to null.
      result.putString("btToken", this.btToken)
      return result
    }
  }

  private data class ActionMainToParclickDetail(
    val partner: PartnerArgs,
    val txtCta: String,
    val txtWarning: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionMainToParclickDetail

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(PartnerArgs::class.java)) {
        result.putParcelable("partner", this.partner as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PartnerArgs::class.java)) {
        result.putSerializable("partner", this.partner as Serializable)
      } else {
        throw UnsupportedOperationException(PartnerArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The partner is stored first, so an unsupported PartnerArgs throws before either text is
      // added.
      result.putString("txtCta", this.txtCta)
      result.putString("txtWarning", this.txtWarning)
      return result
    }
  }

  private data class ActionMainToRoadsideAssistanceDetail(
    val partner: PartnerArgs,
    val txtCta: String,
    val txtWarning: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionMainToRoadsideAssistanceDetail

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(PartnerArgs::class.java)) {
        result.putParcelable("partner", this.partner as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PartnerArgs::class.java)) {
        result.putSerializable("partner", this.partner as Serializable)
      } else {
        throw UnsupportedOperationException(PartnerArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // These are the same keys and steps as the Parclick action; only the action id differs.
      result.putString("txtCta", this.txtCta)
      result.putString("txtWarning", this.txtWarning)
      return result
    }
  }

  private data class ActionMainToWallet(
    val noNearbyStore: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_main_to_wallet

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Like the header flag, this is written even when false, so the destination always finds it.
      result.putBoolean("noNearbyStore", this.noNearbyStore)
      return result
    }
  }

  companion object {
    /**
     * Default values here repeat the data class defaults, so omitting the argument gives the same
     * result either way.
     */
    fun actionMainFragmentToShopAndRewards(isHeaderVisible: Boolean = false):
        NavDirections = ActionMainFragmentToShopAndRewards(isHeaderVisible)

    fun actionMainToBridgingDetail(partner: PartnerArgs, count: String): NavDirections =
        ActionMainToBridgingDetail(partner, count)

    fun actionMainToCatalogDetail(stringJson: String, points: Int): NavDirections =
        ActionMainToCatalogDetail(stringJson, points)

    fun actionMainToForYouDetail(promo: Promo, level2: String? = null): NavDirections =
        ActionMainToForYouDetail(promo, level2)

    fun actionMainToGasStation(btToken: String? = null): NavDirections =
        ActionMainToGasStation(btToken)

    fun actionMainToParclickDetail(
      partner: PartnerArgs,
      txtCta: String,
      txtWarning: String
    ): NavDirections = ActionMainToParclickDetail(partner, txtCta, txtWarning)

    fun actionMainToRoadsideAssistanceDetail(
      partner: PartnerArgs,
      txtCta: String,
      txtWarning: String
    ): NavDirections = ActionMainToRoadsideAssistanceDetail(partner, txtCta, txtWarning)

    fun actionMainToWallet(noNearbyStore: Boolean = false): NavDirections =
        ActionMainToWallet(noNearbyStore)

    /**
     * This action takes no arguments, so ActionOnlyNavDirections supplies just the id and an empty
     * Bundle.
     */
    fun actionMainToStoreLocator(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_to_storeLocator)
  }
}
