/*
 * Stand-in for the Google Maps SDK's classes (play-services-maps) that need its map renderer, which
 * lives in the Google Play services app that this device (Robolectric) does not have: with the
 * real library a MapView never becomes ready. These are MapView, GoogleMap, UiSettings,
 * Projection, CameraUpdate(Factory), Marker and BitmapDescriptorFactory, compiled over the
 * library's own; positions, camera positions, marker options and icons are the library's. Only
 * the members the app calls. The view is a plain light-green
 * panel with a dot for each marker; the map keeps its camera, settings and markers in memory. A
 * finger dragged across the panel moves the camera, a tap on a dot taps that marker.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean created;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xDC, 0xEB, 0xD2));
        map.view = this;
        dot.setAntiAlias(true);
    }

    private final Paint dot = new Paint();
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = 8 * getResources().getDisplayMetrics().density;
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            dot.setColor(Color.WHITE);
            canvas.drawCircle(point.x, point.y, radius + 2, dot);
            dot.setColor(Color.rgb(0xC6, 0x28, 0x28));
            canvas.drawCircle(point.x, point.y, radius, dot);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.moveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                }
                if (dragging) {
                    Point center = new Point(Math.round(getWidth() / 2f - (event.getX() - lastX)), Math.round(getHeight() / 2f - (event.getY() - lastY)));
                    map.moveTo(map.getProjection().fromScreenLocation(center));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.idle();
                } else {
                    Marker tapped = null;
                    double nearest = 24 * getResources().getDisplayMetrics().density;
                    for (Marker marker : map.markers) {
                        Point point = map.getProjection().toScreenLocation(marker.getPosition());
                        double distance = Math.hypot(point.x - event.getX(), point.y - event.getY());
                        if (distance <= nearest) {
                            nearest = distance;
                            tapped = marker;
                        }
                    }
                    if (tapped != null) map.markerTapped(tapped);
                }
                return true;
            default:
                return true;
        }
    }

    /** Hands the map to the callback on the main thread, once the view has been created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (created) deliver();
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliver();
    }

    private void deliver() {
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
        });
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        created = false;
        pending.clear();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
