/*
 * Adapts a plain callback to the library's permanently denied listener, calling it on every such
 * event and ignoring the permissions.
 */
package it.galnemex.q8.utils.geo

import com.fondesa.kpermissions.request.PermissionRequest

class BackgroundPermissionsPermanentlyDeniedListener(val callback: () -> Unit) :
    PermissionRequest.PermanentlyDeniedListener {
    override fun onPermissionsPermanentlyDenied(permissions: Array<out String>) {
        callback()
    }
}
