/*
 * Adapts a plain callback to the library's accepted listener; the granted permission names are
 * ignored.
 */
package it.galnemex.q8.utils.geo

import com.fondesa.kpermissions.request.PermissionRequest

class PermissionsAcceptedListener(val callback: () -> Unit) :
    PermissionRequest.AcceptedListener {
    override fun onPermissionsAccepted(permissions: Array<out String>) {
        callback()
    }
}
