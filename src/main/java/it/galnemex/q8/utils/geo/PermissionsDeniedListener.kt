/*
 * Adapts a plain callback to the library's denied listener, discarding which permissions were
 * refused.
 */
package it.galnemex.q8.utils.geo

import com.fondesa.kpermissions.request.PermissionRequest

class PermissionsDeniedListener(val callback: () -> Unit) : PermissionRequest.DeniedListener {
    override fun onPermissionsDenied(permissions: Array<out String>) {
        callback()
    }
}
