/*
 * Adapts the platform animation listener so that a Kotlin no-argument function runs when an
 * animation finishes. Start and repeat events are ignored, so a repeating animation triggers the
 * action only once, at its end.
 */
package it.galnemex.q8.ext;

import android.view.animation.Animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final Function0<Unit> onEndAction;

    public AnimationEndListener(Function0<Unit> function0) {
        this.onEndAction = function0;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.onEndAction.invoke();
    }
}
