/*
 * Activity whose onCreate only calls the superclass; it exposes two public string constants and a
 * Companion object that holds no state.
 */
package it.obtaria.galnemex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StarQ8SdkLoginActivity extends AppCompatActivity {

    public static final String LOGIN_CANCELED_ACTION = "it.obtaria.reference.galnemex.activity.LOGIN_CANCELED_ACTION";
    public static final String LOGIN_TOKEN = "LOGIN_TOKEN";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {

        }

        /**
         * Ignores its marker argument and forwards to the private constructor; the static
         * Companion field calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
