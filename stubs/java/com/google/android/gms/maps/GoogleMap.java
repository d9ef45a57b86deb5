/*
 * Stand-in for the Google Maps SDK (see MapView): camera, settings and markers kept in memory; the
 * camera and marker listeners hear of every camera move and of the taps that MapView passes on.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);

    GoogleMap() {
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    MapView view;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;
    private OnMarkerClickListener markerClickListener;

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        moveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        cameraPosition = update.apply(cameraPosition);
        idle();
    }

    void moveStarted(int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
    }

    void moveTo(LatLng target) {
        cameraPosition = new CameraPosition(target, cameraPosition.zoom, 0f, 0f);
        if (view != null) view.invalidate();
    }

    void idle() {
        if (view != null) view.invalidate();
        if (idleListener != null) idleListener.onCameraIdle();
    }

    /** A tap on a marker: the listener's answer, false when there is none. */
    boolean markerTapped(Marker marker) {
        // When the listener answers false, the SDK centres the camera on the marker and opens its
        // info window; this stub does neither.
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view);
    }

    public void clear() {
        markers.clear();
        if (view != null) view.invalidate();
    }

    /**
     * Jumps at once through moveCamera, unlike the SDK, which animates the camera over time; both
     * listeners hear of it before this call returns.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        if (view != null) view.invalidate();
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
