/*
 * Error consumer for the conversion request: whatever the error, it only hides the loader, and
 * only when the modal's activity is a MainActivity.
 */
package app.convert.modal.listeners

import io.reactivex.functions.Consumer

import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.other.convert.ConvertModal

class ConvertErrorConsumer(val convertModal: ConvertModal) : Consumer<Any> {

    override fun accept(o: Any) {
        val activity: MainActivity? = convertModal.activity as? MainActivity
        activity?.showLoader(false)
    }
}
