/* Stand-in for KPermissions 2.x: see com.fondesa.kpermissions.request.PermissionRequest. */
package com.fondesa.kpermissions.extension

import androidx.fragment.app.Fragment
import com.fondesa.kpermissions.request.PermissionRequest

class PermissionRequestBuilder(private val fragment: Fragment, private val permissions: Array<out String>) {
    fun build() = PermissionRequest(fragment, permissions)
}

fun Fragment.permissionsBuilder(firstPermission: String, vararg otherPermissions: String) =
    PermissionRequestBuilder(this, arrayOf(firstPermission, *otherPermissions))
