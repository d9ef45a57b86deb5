/*
 * Decides from the server response whether to show the home popup. A popup is shown only when the
 * result is OK, the value is modal, and its id differs from the one stored in preferences; any
 * other result is logged as JSON.
 */
package app.handlers.home

import android.util.Log
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.HomePopupResponse
import it.galnemex.q8.app.main.MainContract
import it.galnemex.q8.data.storage.Preferences

class HomePopupConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(response: Any?) {
        response as HomePopupResponse

        if (response.result == "OK") {
            response.value?.let { value ->
                if (value.modal) {
                    // A null from getString is also mapped to the fallback, so the stored id
                    // compared here is never null.
                    if ((Preferences.prefs.getString("KEY_POPUP_ID_STR", "") ?: "") != value.id) {
                        presenter.view?.showPopup(value)
                    }
                }
            }
        } else {
            Log.w("homePopup", "homePopup error homePopupResponse = ${Gson().toJson(response)}")
        }
    }
}
