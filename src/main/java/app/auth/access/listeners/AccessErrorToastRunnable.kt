/*
 * A Runnable that, when run, shows the response's error message as a toast on the access fragment.
 */
package app.auth.access.listeners

import it.obtaria.galnemex.analytics.BaseResponse
import it.galnemex.q8.app.auth.access.AccessFragment

class AccessErrorToastRunnable(val fragment: AccessFragment, val response: BaseResponse) : Runnable {

    override fun run() {
        fragment.showErrorToast(response.errorMsg)
    }
}
