/*
 * Keeps one process-wide mutable counter, shared by all callers, that starts at zero.
 */
package it.galnemex.q8.utils;

public final class RateAppHelper {
    public static int rateCounter;
}
