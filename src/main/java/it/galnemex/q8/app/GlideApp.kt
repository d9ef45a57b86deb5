package it.galnemex.q8.app

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import io.reactivex.Single
import it.galnemex.q8.ext.defaultSchedulers
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.ext.changeDefaultColor
import it.galnemex.q8.ext.getTextString
import it.galnemex.q8.ext.setWithPrivacyAcceptedTerms
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.isEmail
import it.galnemex.q8.ext.isPasswordRegex
import it.galnemex.q8.ext.loadUrlWithEcid
import it.galnemex.q8.ext.lowerAndCapitalized
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.px
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.ext.show
import it.galnemex.q8.ext.toDate
import it.galnemex.q8.ext.toFormattedNumberNoZeroString
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.toString
import it.galnemex.q8.ext.hasGps
import it.galnemex.q8.ext.loadImage
import it.galnemex.q8.ext.toCliente
import it.galnemex.q8.ext.isVisible
import it.galnemex.q8.ext.rewardType
import it.galnemex.q8.ext.statusType
import it.galnemex.q8.ext.contactNameToShow
import it.galnemex.q8.ext.toArgs
import it.galnemex.q8.ext.toPromo
import it.galnemex.q8.utils.Environment
import it.q8.app.clubq8.BuildConfig
import java.math.BigDecimal
import java.util.Date

/**
 * Glide's entry point for this app (written by hand: the annotation processor is not run), and the
 * app's helpers reached as GlideApp.x(receiver, ...): each forwards to the one helper in
 * it.galnemex.q8.ext.
 */
object GlideApp {

    fun with(context: Context): RequestManager = Glide.with(context)
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)
    fun with(view: View): RequestManager = Glide.with(view)

    fun navigateSafe(controller: NavController, directions: NavDirections) = controller.navigateSafe(directions)
    fun navigateSafe(controller: NavController, resId: Int, args: android.os.Bundle?) = controller.navigateSafe(resId, args)

    fun getPx(dp: Int): Int = dp.px
    fun show(view: View) = view.show()
    fun hide(view: View) = view.hide()
    fun setOnDebouncedClickListener(view: View, action: () -> Unit) = view.setOnDebouncedClickListener(action = action)
    fun getTextString(editText: EditText): String = editText.getTextString()

    fun toString(date: Date, pattern: String): String? = date.toString(pattern)
    fun formatDate(date: Date?, pattern: String): String? = date?.toString(pattern)
    fun toDate(value: String, pattern: String): Date? = value.toDate(pattern)
    fun toFormattedNumberString(value: Int?): String? = value.toFormattedNumberString()
    fun toFormattedNumberString(value: Long?): String? = value.toFormattedNumberString()
    fun toFormattedNumberString(value: Double?): String? = value.toFormattedNumberString()
    fun toFormattedNumberString(value: BigDecimal?): String? = value.toFormattedNumberString()
    fun toFormattedNumberNoZeroString(value: Double?): String? = value.toFormattedNumberNoZeroString()
    fun formatForAdobe(value: String?): String = value.formatForAdobe()
    fun lowerAndCapitalized(value: String): String = value.lowerAndCapitalized()
    fun isEmail(value: String): Boolean = value.isEmail()
    fun isPasswordRegex(value: String): Boolean = value.isPasswordRegex()

    fun <T> defaultSchedulers(single: Single<T>): Single<T> = single.defaultSchedulers()

    /** The build's flavor picks the environment. */
    fun getCurrentEnvironment(): Environment = Environment.values().first { it.flavorName == BuildConfig.FLAVOR }
    fun loadUrlWithEcid(fragment: Fragment, webView: android.webkit.WebView, url: String) = fragment.loadUrlWithEcid(webView, url)
    fun toPromo(promozione: it.obtaria.galnemex.api.model.other.Promozione) = promozione.toPromo()
    fun toArgs(partner: it.obtaria.galnemex.api.model.partner.Partner) = partner.toArgs()
    fun isVisible(partner: it.obtaria.galnemex.api.model.partner.Partner, onlyEnabled: Boolean) = partner.isVisible(onlyEnabled)
    fun getRewardType(promo: it.obtaria.galnemex.api.model.other.MgmPromozione) = promo.rewardType()
    fun getInvitationStatusType(invito: it.obtaria.galnemex.api.model.other.MgmInvito) = invito.statusType()
    fun getContactNameToShow(phone: String, context: android.content.Context) = context.contactNameToShow(phone)
    fun toCliente(client: it.obtaria.galnemex.api.model.auth.ClientResponse) = client.toCliente()
    fun hasGps(fragment: Fragment) = fragment.hasGps()
    fun loadImage(view: android.widget.ImageView, url: String?, centerCrop: Boolean) = view.loadImage(url, centerCrop)
    fun setWithPrivacyAcceptedTerms(view: android.widget.TextView, fragment: Fragment, withTerms: Boolean) = view.setWithPrivacyAcceptedTerms(fragment, withTerms)
    fun changeDefaultColor(layout: com.google.android.material.textfield.TextInputLayout, color: Int) = layout.changeDefaultColor(color)
}
