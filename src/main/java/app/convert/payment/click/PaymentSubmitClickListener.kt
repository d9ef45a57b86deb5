package app.convert.payment.click

import android.view.View
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.PayPalRequest
import com.braintreepayments.api.PayPalVaultRequest
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.other.convert.step3.ConvertChoosePaymentFragment

class PaymentSubmitClickListener(private val fragment: ConvertChoosePaymentFragment) :
    View.OnClickListener {

    companion object {
        val DEFAULT_INDEX = 0
    }

    override fun onClick(v: View?) {
        val selectedTab = fragment.selectedIndex
        // Tab DEFAULT_INDEX (0) is credit card, which converts directly with the fragment's card
        // code. Any other tab goes through the PayPal Drop-in.
        if (selectedTab == DEFAULT_INDEX) {
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_converti", mapOf("converti_metodo_ricarica" to "credit_card"))
            (fragment.parentFragment as? ConvertModal)?.performConvert(cardUid = fragment.creditCardCode)
        } else {
            StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_converti", mapOf("converti_metodo_ricarica" to "paypal"))
            val paypalClientToken: String = fragment.arguments?.getString("TOKEN") ?: ""
            val dropInRequest = DropInRequest()
            // A PayPal vault request with a set to "IT" is assigned to c of the Drop-in request,
            // which the fragment's dropInClient then launches.
            val payPalRequest: PayPalRequest = PayPalVaultRequest()
            payPalRequest.localeCode = "IT"
            dropInRequest.setPayPalRequest(payPalRequest)
            dropInRequest.setGooglePayDisabled(true)
            dropInRequest.setCardDisabled(true)
            fragment.dropInClient.launchDropIn(dropInRequest)
        }

    }

}
