/*
 * A Runnable that, when run, passes the given response's error message to the access fragment's
 * error toast.
 */
package app.auth.access.listeners

import it.obtaria.galnemex.analytics.BaseResponse
import it.galnemex.q8.app.auth.access.AccessFragment

class AccessErrorToastRunnableCopy(val fragment: AccessFragment, val response: BaseResponse) : Runnable {

    override fun run() {
        fragment.showErrorToast(response.errorMsg)
    }
}
