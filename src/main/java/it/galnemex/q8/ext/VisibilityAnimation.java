/*
 * Names the animation kinds: slides from four edges, or a fade.
 */
package it.galnemex.q8.ext;

public enum VisibilityAnimation {
    SLIDE_TOP,
    SLIDE_BOTTOM,
    SLIDE_END,
    SLIDE_START,
    FADE
}
