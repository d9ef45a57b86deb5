/*
 * Stand-in for the Google Maps SDK (see MapView): screen points of the plain map panel and the
 * positions they show, in the Web Mercator projection of the camera's target and zoom.
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double worldSize, centerX, centerY, halfWidth, halfHeight;

    /**
     * Ignores the camera's tilt and bearing, which the SDK's projection takes into account.
     */
    Projection(CameraPosition camera, View view) {
        float density = view == null ? 1f : view.getResources().getDisplayMetrics().density;
        worldSize = 256 * density * Math.pow(2, camera.zoom);
        LatLng target = camera.target != null ? camera.target : new LatLng(0, 0);
        centerX = x(target.longitude);
        centerY = y(target.latitude);
        halfWidth = view == null ? 0 : view.getWidth() / 2.0;
        halfHeight = view == null ? 0 : view.getHeight() / 2.0;
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(x(position.longitude) - centerX + halfWidth),
                (int) Math.round(y(position.latitude) - centerY + halfHeight));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - halfWidth + centerX, y = point.y - halfHeight + centerY;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }
}
