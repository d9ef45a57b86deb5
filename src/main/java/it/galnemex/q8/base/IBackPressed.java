/*
 * Contract for handling a back press, answered with a boolean outcome.
 */
package it.galnemex.q8.base;

public interface IBackPressed {
    boolean onBackPressed();
}
