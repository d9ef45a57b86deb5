/*
 * Shows a bottom sheet that explains the background-location permission and reports a granted
 * result back to its parent fragment. The instruction text is filled in when the view is created,
 * and the settings and cancel buttons get their click listeners there. When a permission result
 * arrives, the geofencing callback on the parent runs only if the request code matches and the
 * first grant is positive. The sheet is dismissed on every result. In onStart the window drops its
 * dim and gets a cobalt background.
 */
package it.galnemex.q8.app.main.other.modals

import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import kotlinx.android.synthetic.main.modal_bg_geo.*
import app.main.other.modals.background_geo.BackgroundGeoDismissClickListener
import app.main.other.modals.background_geo.RequestBackgroundLocationClickListener

class BackgroundGeoPermissionModal : RoundedBottomSheetDialogFragment() {

    /**
     * Implemented by the parent fragment and found through a safe cast, so a parent without it
     * gets no callback and no error.
     */
    interface BgGeoPermissionInterface {
        fun startGeofencing()
    }

    /**
     * Only results carrying this code can start geofencing; a result with any other code still
     * dismisses the sheet.
     */
    val geoPermissionRequestCode = 101

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.modal_bg_geo, container, false)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry is checked, since DEFAULT_INT is 0; an empty array counts as not
        // granted.
        if (requestCode == geoPermissionRequestCode && grantResults.isNotEmpty()
            && grantResults[DEFAULT_INT] == PackageManager.PERMISSION_GRANTED) {
            (parentFragment as? BgGeoPermissionInterface)?.startGeofencing()
        }
        // Runs for every result, granted, denied or with a foreign request code.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        context?.let { ctx ->
            val params = dialog?.window?.attributes
            // Zero dim leaves what is behind the sheet undarkened; the colored window background
            // set below is what the user sees instead.
            params?.dimAmount = 0F
            dialog?.window?.let {
                it.setBackgroundDrawable(ColorDrawable().also { d ->
                    d.color = ContextCompat.getColor(ctx, R.color.cobalt_70)
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Text */
        txtGeoInstruction1.text = getString(R.string.geo_bg_permission_modal_instruction_1,
            requireContext().packageManager.backgroundPermissionOptionLabel)

        /* Button */
        btnSetting?.setOnClickListener(RequestBackgroundLocationClickListener(this))
        btnCancel?.setOnClickListener(BackgroundGeoDismissClickListener(this))
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
