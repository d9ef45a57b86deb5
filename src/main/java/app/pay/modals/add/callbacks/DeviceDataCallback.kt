package app.pay.modals.add.callbacks

import androidx.core.content.edit
import com.braintreepayments.api.PayPalDataCollectorCallback
import it.galnemex.q8.data.storage.Preferences

object DeviceDataCallback : PayPalDataCollectorCallback {
    override fun onResult(deviceData: String?, exception: Exception?) {
        // If collection fails, deviceData is null and any value saved earlier is kept.
        if (deviceData != null) {
            //se siamo riusciti ad ottenere un device data lo salvo nelle shared preferences
            Preferences.prefs.edit {
                putString("KEY_BT_DEVICE_DATA", deviceData)
            }
        }
    }
}
