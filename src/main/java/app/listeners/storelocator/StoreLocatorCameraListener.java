/*
 * Passes camera events from the store locator map to the fragment it was built with, which is the
 * only state it keeps.
 */
package app.listeners.storelocator;

import com.google.android.gms.maps.GoogleMap;

import it.galnemex.q8.app.main.other.store_locator.StoreLocatorFragment;

public final class StoreLocatorCameraListener
implements GoogleMap.OnCameraMoveStartedListener
{
    public final StoreLocatorFragment fragment;

    public StoreLocatorCameraListener(final StoreLocatorFragment frag) {
        super();
        fragment = frag;
    }

    /** A map dragged by the user stops following the user's position. */
    @Override
    public void onCameraMoveStarted(int reason) {
        // Camera moves started by animations or API calls report other reasons, so they leave the
        // locate-me setting unchanged.
        if (reason == REASON_GESTURE) fragment.setShouldLocateMe(false);
    }
}
