/*
 * Logs the status code of a failed place lookup when the failure is an ApiException. Any other
 * exception is ignored.
 */
package account.modal.listeners

import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener

object PlaceNotFoundFailureListener: OnFailureListener{
    val instance = this
    override fun onFailure(exception: Exception) {

        if (exception is ApiException) {
            Log.e("TAG", "Place not found: " + exception.statusCode)
        }
    }
}
