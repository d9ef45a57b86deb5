/*
 * Stand-in for KPermissions 2.x (com.github.fondesa:kpermissions), whose listener API is not
 * served here (only 1.0.0, for the old support library, and 3.3.0, without these listeners): the
 * members the app calls. A request asks for runtime permissions through the activity's result
 * registry and tells its listeners the outcome.
 */
package com.fondesa.kpermissions.request

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionRequest(private val fragment: Fragment, private val permissions: Array<out String>) {

    fun interface AcceptedListener {
        fun onPermissionsAccepted(permissions: Array<out String>)
    }

    fun interface DeniedListener {
        fun onPermissionsDenied(permissions: Array<out String>)
    }

    fun interface PermanentlyDeniedListener {
        fun onPermissionsPermanentlyDenied(permissions: Array<out String>)
    }

    private var accepted: AcceptedListener? = null
    private var denied: DeniedListener? = null
    private var permanentlyDenied: PermanentlyDeniedListener? = null

    fun acceptedListener(listener: AcceptedListener) {
        accepted = listener
    }

    fun deniedListener(listener: DeniedListener) {
        denied = listener
    }

    fun permanentlyDeniedListener(listener: PermanentlyDeniedListener) {
        permanentlyDenied = listener
    }

    /**
     * Granted permissions are accepted at once; otherwise the system asks. A refusal whose
     * rationale may no longer be shown ("don't ask again") is permanent.
     */
    fun send() {
        val activity = fragment.requireActivity()
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            accepted?.onPermissionsAccepted(permissions)
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register("kpermissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            val refused = result.filterValues { !it }.keys.toTypedArray()
            when {
                refused.isEmpty() -> accepted?.onPermissionsAccepted(permissions)
                refused.any { fragment.shouldShowRequestPermissionRationale(it) } -> denied?.onPermissionsDenied(refused)
                else -> permanentlyDenied?.onPermissionsPermanentlyDenied(refused)
            }
        }
        launcher.launch(arrayOf(*permissions))
    }
}
