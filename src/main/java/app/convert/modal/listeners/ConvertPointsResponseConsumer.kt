/*
 * Handles the server reply to a points conversion. It hides the loader and dismisses the modal,
 * then branches. A KO result either returns a recognised error message through onSuccess or shows
 * it in ConversionSuccessModal. A success with a payment URL opens the web view. Any other success
 * fires onDismiss, logs a recharge purchase and shows the success modal.
 */
package app.convert.modal.listeners

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

import io.reactivex.functions.Consumer

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8Analytics
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.paymentcharge.ChangePointsResponse
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.other.galneMex.ConversionSuccessModal
import it.galnemex.q8.data.storage.Preferences

/**
 * amount, points and paymentMethod are used only in the analytics event on the final success path,
 * and amount may be null.
 */
class ConvertPointsResponseConsumer(val convertModal: ConvertModal,
                                    val amount: Double?,
                                    val points: Int,
                                    val paymentMethod : String) :
        Consumer<Any> {

    override fun accept(o: Any) {

        // The cast throws ClassCastException if the stream emits anything other than a
        // ChangePointsResponse.
        val changePoints: ChangePointsResponse = o as ChangePointsResponse
        val activity: MainActivity? = convertModal.activity as? MainActivity
        activity?.showLoader(false)

        // Dismissed first on every path; the later steps still use convertModal for its fragment
        // manager and nav controller.
        convertModal.dismiss()
        if (changePoints.result == "KO") {
            // Known error codes go back to the caller; any other error is shown in a modal
            if (changePoints.errorCode == "EXPIRED_CODE"
                    || changePoints.errorCode == "MAX_ATTEMPT_REACHED"
                    || changePoints.errorCode == "MAX_USAGES"
                    || changePoints.errorCode == "UDID_MISMATCH"
                    || changePoints.errorCode == "NOT_FOUND"
                    || changePoints.errorCode == "NOT_CONFIRMED")
                // A null errorMsg becomes an empty string, both here and in the modal argument
                // below.
                convertModal.onSuccess?.invoke(changePoints.errorMsg ?: "")
            else {
                val message: ConversionSuccessModal = ConversionSuccessModal()
                message.arguments = bundleOf("ARG_MESSAGE" to(changePoints.errorMsg ?: ""))
                message.show(convertModal.parentFragmentManager, "ConversionSuccessModal")
            }
        } else {
            // A null or blank paymentUrl counts as no URL.
            if (changePoints.paymentUrl != null && !changePoints.paymentUrl!!.isBlank()) {
                val action: NavDirections = NavGraphXmlDirections
                        .actionGlobalWebView(changePoints.paymentUrl, false, null, null)
                NavHostFragment.findNavController(convertModal).navigateSafe(action)
            } else {
                convertModal.onDismiss?.invoke()
                val adobe: StarQ8Analytics = StarQ8SdkAnalytics.Analytics()
                // products reads ;recharge;1;<amount>;;eVar30=<points>, so amount 12.5 and points
                // 430 give ;recharge;1;12.50;;eVar30=430. Replacing the comma keeps a dot where
                // the default locale formats with a comma, and a null amount leaves that field
                // empty.
                adobe.logEvent(EventType.ACTION, null, null, "recharge", hashMapOf(
                        "pagetype" to "modal-view",
                        "recharge" to "event1",
                        "&&products" to StringBuilder(";recharge;1;")
                        .append(if (amount != null) String.format("%.2f", amount).replace(",", ".") else "")
                        .append(";;eVar30=")
                        .append(points).toString(),
                        "purchase" to "1",
                        "clubq8.purchaseid" to changePoints.idRicarica,
                        "payment-method" to paymentMethod.formatForAdobe()
                ).apply {
                    // The common parameters are merged last, so they overwrite any value above
                    // with the same key.
                    putAll(Preferences.getAdobeCommonParams())
                })
                ConversionSuccessModal().show(convertModal.parentFragmentManager,
                        "ConversionSuccessModal")
            }
        }
    }
}
