/*
 * Stand-in for the Google Maps SDK (play-services-maps), whose map renderer lives in the Google
 * Play services app, which this device (Robolectric) does not have: with the real library a
 * MapView never becomes ready. Only the members the app calls. The view is a plain light-green
 * panel; the map keeps its camera, settings and markers in memory.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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
}
