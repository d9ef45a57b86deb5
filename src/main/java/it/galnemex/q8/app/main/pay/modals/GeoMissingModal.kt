/*
 * Builds a bottom-sheet prompt asking the user to turn on location access, choosing the button
 * label, image, title and description from the feature that needs location and from isGpsMode.
 * onCreateView inflates the layout and fills in the texts. onViewCreated then attaches click
 * listeners that are handed the modal itself, and onStart restyles the dialog window once it
 * exists. The secondary wallet button stays hidden except for the Pay feature when a
 * secondaryAction was supplied.
 */
package it.galnemex.q8.app.main.pay.modals

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.main.pay.listeners.GeoMissingActionListener
import app.main.pay.listeners.GeoMissingConfirmListener

import it.q8.app.clubq8.R
import it.galnemex.q8.ext.show
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

/**
 * Modal shown when location permission or GPS is missing for a [MissingGeoFeature].
 */
class GeoMissingModal(val missingGeoFeature: MissingGeoFeature,
                      val btnEnableAction: (MissingGeoFeature, Boolean) -> Unit, val secondaryAction: (() -> Unit)?,
                      val isGpsMode: Boolean) : RoundedBottomSheetDialogFragment() {

    enum class MissingGeoType {
        MissingPermission,
        MissingGps
    }

    enum class MissingGeoFeature {
        StoreLocator,
        Pay,
        GeofencingBackground
    }

    /**
     * The texts are resolved per feature. isGpsMode changes the shared button and image and the
     * StoreLocator title and description, while the Pay texts ignore it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.modal_geo_missing, container, false)


        view.findViewById<AppCompatButton>(R.id.btnGeo)?.apply {
            text = if (isGpsMode) getString(R.string.store_locator_gps_modal_cta) else getString(R.string.settings)
        }
        view.findViewById<ImageView>(R.id.imgGeo)?.setImageResource(if (isGpsMode) R.drawable.ic_geo else R.drawable.ic_gps_missing)

        // Hidden first so that only the Pay branch below can make it visible; for StoreLocator and
        // GeofencingBackground it stays gone.
        view.findViewById<TextView>(R.id.btnGeoWallet).show(false)

        val title: Int?
        val description: Int?
        when (missingGeoFeature) {
            MissingGeoFeature.StoreLocator -> {
                title = if (isGpsMode) R.string.store_locator_gps_modal_title else R.string.store_locator_gps_required_title
                description = if (isGpsMode) R.string.store_locator_gps_modal_description else R.string.store_locator_gps_required_description
            }

            MissingGeoFeature.Pay -> {
                title = R.string.geo_permission_modal_title
                description = R.string.geo_permission_modal_description
                view.findViewById<TextView>(R.id.btnGeoWallet).show(secondaryAction != null)
            }

            // Both resources stay null here, so the title and description keep whatever text the
            // layout itself defines.
            MissingGeoFeature.GeofencingBackground -> {
                title = null
                description = null
            }
        }

        title?.let {
            view.findViewById<TextView>(R.id.txtGeoTitle)?.text = getString(title)
        }

        description?.let {
            view.findViewById<TextView>(R.id.txtGeoDescription)?.text = getString(description)
        }


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listener is built with this modal instance rather than with a lambda.
        view.findViewById<AppCompatButton>(R.id.btnGeo)?.setOnClickListener(GeoMissingActionListener(this))

        view.findViewById<TextView>(R.id.btnGeoWallet)?.setOnClickListener(GeoMissingConfirmListener(this@GeoMissingModal))
    }

    override fun onStart() {
        super.onStart()

        // Remove the dim
        context?.let { ctx ->
            dialog?.window?.attributes?.dimAmount = 0f

            // With dimAmount set to zero, the cobalt_70 window background becomes the only
            // backdrop. This runs in onStart, when the dialog window is available, and is skipped
            // entirely when the fragment has no context.
            dialog?.window?.setBackgroundDrawable(ColorDrawable().apply {
                color = ContextCompat.getColor(ctx, R.color.cobalt_70)
            })
        }
    }
}
