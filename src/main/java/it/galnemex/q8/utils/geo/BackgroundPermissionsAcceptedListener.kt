/*
 * Adapts a plain callback to the permission library's accepted listener, ignoring which
 * permissions were granted.
 */
package it.galnemex.q8.utils.geo

import com.fondesa.kpermissions.request.PermissionRequest

class BackgroundPermissionsAcceptedListener(val callback: () -> Unit) :
    PermissionRequest.AcceptedListener {
    override fun onPermissionsAccepted(permissions: Array<out String>) {
        callback()
    }
}
