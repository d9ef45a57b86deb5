/*
 * Adapts a plain callback to the library's denied listener; the names of the denied permissions
 * are discarded.
 */
package it.galnemex.q8.utils.geo

import com.fondesa.kpermissions.request.PermissionRequest

class BackgroundPermissionsDeniedListener(val callback: () -> Unit) :
    PermissionRequest.DeniedListener {
    override fun onPermissionsDenied(permissions: Array<out String>) {
        callback()
    }
}
