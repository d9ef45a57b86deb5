package app.instrumentation.lifecycle;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * Stand-in for the monitoring agent's activity tracker (the agent is not served here): the
 * activity callbacks that report to it record nothing.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void onLifecycleEvent(Activity activity, int event) {
    }

    public static void dispatchTouchEventCalled(Activity activity, MotionEvent event) {
    }

    public static void onConfigurationChangedCalled(Activity activity, Configuration configuration) {
    }

    public static void onResumeCalled(Activity activity) {
    }
}
