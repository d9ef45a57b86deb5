/*
 * Copies each animation frame's value into a thumb Y property of the picker and redraws the
 * picker.
 */
package app.ui.touch

import androidx.dynamicanimation.animation.DynamicAnimation
import it.galnemex.q8.widgets.RubberRangePicker
import kotlin.jvm.internal.Ref
import kotlin.reflect.KMutableProperty0

class ThumbUpdateListener(

        private val thumbYReference: Ref.ObjectRef<KMutableProperty0<Float>>,

        private val picker: RubberRangePicker

) : DynamicAnimation.OnAnimationUpdateListener {

    /**
     * The property is read through the ref on every frame, so replacing ref.element redirects
     * later frames to another property.
     */
    override fun onAnimationUpdate(
            animation: DynamicAnimation<*>?,
            value: Float, velocity: Float
    ) {
        // Write the animated value into the referenced thumb property and redraw
        thumbYReference.element.set(value)
        picker.invalidate()
    }
}
