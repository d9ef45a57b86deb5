/* Stand-in for the Google Maps SDK (see MapView): the map's gesture and control switches. */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean rotateGestures = true, zoomGestures = true, mapToolbar = true, compass = true, indoorLevelPicker = true, scrollGestures = true;

    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbar; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPicker; }
    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    /**
     * Only stored: a drag on the panel still moves the camera when this is off, unlike the SDK.
     */
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
}
