/*
 * Contract for acting on a link passed in as a string.
 */
package it.galnemex.q8.base;

public interface ILinkClicked {
    void goToLink(String str);
}
