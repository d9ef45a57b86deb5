/*
 * Sends one Pinpoint UpdateEndpointRequest off the main thread through the manager's service
 * client, using AsyncTask; the String arguments given to execute are ignored.
 */
package it.obtaria.galnemex.analytics.analytics

import android.os.AsyncTask
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.services.pinpoint.model.UpdateEndpointRequest
import com.amazonaws.services.pinpoint.model.UpdateEndpointResult

class UpdateEndpointRequestTask(
        private val updateEndpointRequest: UpdateEndpointRequest,
private val pinpoinManager:PinpointManager
) : AsyncTask<String, Void, UpdateEndpointResult>() {

    override fun doInBackground(vararg urls: String?): UpdateEndpointResult? {
        return try {
            this.pinpoinManager
                    .pinpointContext
                    .pinpointServiceClient
                    .updateEndpoint(updateEndpointRequest)
        } catch (e: Exception) {
            // Any exception, such as a service or network failure, is swallowed and gives a null
            // result.
            null
        }
    }

}
