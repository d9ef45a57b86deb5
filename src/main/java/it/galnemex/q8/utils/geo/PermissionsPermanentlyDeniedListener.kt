/*
 * Adapts a plain callback to the library's permanently denied listener, running it without looking
 * at the permissions passed.
 */
package it.galnemex.q8.utils.geo

import com.fondesa.kpermissions.request.PermissionRequest

class PermissionsPermanentlyDeniedListener(val callback: () -> Unit) :
    PermissionRequest.PermanentlyDeniedListener {
    override fun onPermissionsPermanentlyDenied(permissions: Array<out String>) {
        callback()
    }
}
