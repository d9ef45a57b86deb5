/*
 * Holds a shared array whose single entry is the Android camera permission name.
 */
package it.galnemex.q8.app.access.signup.info.scanner;

public final class ScannerActivityPermissionsDispatcher {

  public static final String[] cameraPermissions = {"android.permission.CAMERA"};
}
