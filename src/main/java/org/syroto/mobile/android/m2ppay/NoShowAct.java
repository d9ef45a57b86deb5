/*
 * Relays an order's transaction to the payment app: started by createOrder, onCreate reads the
 * transactionId extra and, when it is present and non-empty, opens the payment app's notification
 * screen with the same extra through an explicit component. The activity then finishes at once on
 * every path. Each lifecycle, touch and configuration callback reports to ActivityTracker before
 * calling the superclass.
 */
package org.syroto.mobile.android.m2ppay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import app.instrumentation.lifecycle.ActivityTracker;

public final class NoShowAct
    extends Activity
{
    public void onCreate(Bundle bundle)
    {
        ActivityTracker.onLifecycleEvent(this, 0);
        super.onCreate(bundle);
        
        try
        {
            if (getIntent() != null)
            {
                if (getIntent().hasExtra("transactionId"))
                {
                    // A missing intent, a missing extra or an empty id skips the launch but still
                    // reaches finish. A null extra makes equals throw, which the catch below
                    // handles.
                    if (!getIntent().getStringExtra("transactionId")
                        .equals(""))
                    {
                        String transactionId = getIntent()
                            .getStringExtra("transactionId");
                        Intent localIntent = new Intent();
                        localIntent
                            .setComponent(new ComponentName(
                                "posteitaliane.posteapp.apppostepay",
                                "posteitaliane.posteapp.apppostepay.ui.activity.NotificationCenterActivity"));
                        localIntent.putExtra("transactionId", transactionId);
                        // A request code is passed, but this class has no onActivityResult, and
                        // finish follows immediately.
                        startActivityForResult(localIntent, 12321);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions here are swallowed, such as ActivityNotFoundException when the target app
            // is absent.
            e.getLocalizedMessage();
        }
        
        // finish sits outside the try, so the activity closes whether or not the launch happened.
        finish();
    }
    
    public void onDestroy()
    {
        ActivityTracker.onLifecycleEvent(this, 6);
        super.onDestroy();
    }
    
    public void onPause()
    {
        ActivityTracker.onLifecycleEvent(this, 3);
        super.onPause();
    }
    
    public void onRestart()
    {
        ActivityTracker.onLifecycleEvent(this, 5);
        super.onRestart();
    }
    
    public void onStart()
    {
        ActivityTracker.onLifecycleEvent(this, 1);
        super.onStart();
    }
    
    public void onStop()
    {
        ActivityTracker.onLifecycleEvent(this, 4);
        super.onStop();
    }
    
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        ActivityTracker.dispatchTouchEventCalled(this, event);
        return super.dispatchTouchEvent(event);
    }
    
    public void onConfigurationChanged(Configuration configuration)
    {
        ActivityTracker.onConfigurationChangedCalled(this, configuration);
        super.onConfigurationChanged(configuration);
    }
    
    public void onResume()
    {
        ActivityTracker.onResumeCalled(this);
        super.onResume();
    }
}
