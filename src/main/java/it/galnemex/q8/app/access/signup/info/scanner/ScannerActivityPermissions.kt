package it.galnemex.q8.app.access.signup.info.scanner

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/*
 * What PermissionsDispatcher's annotation processor makes for ScannerActivity (the processor is
 * not run in this build): the camera is used once it is allowed, a refusal closes the screen.
 */

private const val REQUEST_CAMERA = 0

fun ScannerActivity.cameraPermissionsWithPermissionCheck() {
    val permissions = ScannerActivityPermissionsDispatcher.cameraPermissions
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) cameraPermissions()
    else ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA)
}

fun ScannerActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode != REQUEST_CAMERA) return
    when {
        PermissionUtils.verifyPermissions(*grantResults) -> cameraPermissions()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *ScannerActivityPermissionsDispatcher.cameraPermissions) -> onCameraDenied()
        else -> onCameraNeverAskAgain()
    }
}
