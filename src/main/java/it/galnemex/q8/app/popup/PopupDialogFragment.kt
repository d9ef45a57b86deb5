/*
 * Shows a non-cancelable popup built from a HomePopup that is read from the "ARGS_POPUP" JSON
 * argument. When the popup has a url, the image view gets a UrlClickListener. The close view
 * always gets a DismissClickListener, and Glide loads imageUrl into the image.
 * savePopupIdAndDismiss stores the popup id in Preferences and then closes the dialog without
 * animation.
 */
package it.galnemex.q8.app.popup

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.google.gson.Gson

import app.popup.ui.DismissClickListener
import app.popup.ui.UrlClickListener

import it.obtaria.galnemex.api.model.other.HomePopup
import it.q8.app.clubq8.R
import it.galnemex.q8.app.GlideApp
import it.galnemex.q8.base.BaseDialogFragment
import it.galnemex.q8.data.storage.Preferences

class PopupDialogFragment : BaseDialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun shouldBeCancelable(): Boolean = false

    override fun getLayoutId(): Int = R.layout.dialog_popup

    /**
     * Parsed once, on first access. A missing argument gives a null JSON string, and Gson returns
     * null for it, so every read of popup goes through a null check.
     */
    val popup: HomePopup? by lazy {
        val popupJson = arguments?.getString("ARGS_POPUP")
        Gson().fromJson(popupJson, HomePopup::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no url, the image gets no click listener at all.
        popup?.url?.let {
            requireView().findViewById<ImageView>(R.id.imgPopupImage).setOnClickListener(
                UrlClickListener(this, it)
            )
        }

        requireView().findViewById<ImageView>(R.id.imgPopupClose).setOnClickListener(
            DismissClickListener(this)
        )

        popup?.imageUrl?.let {
            GlideApp.with(this)
                .asDrawable()
                .load(it)
                .into(requireView().findViewById<ImageView>(R.id.imgPopupImage))
        }
    }

    fun savePopupIdAndDismiss() {
        // The id is written before the dialog closes. A null popup or a null id stores an empty
        // string instead.
        Preferences.savePopupId(popup?.id ?: "")
        closeDialog(true, animated = false)
    }

}
