/*
 * Declares an abstract class with no members of its own.
 */
package it.obtaria.galnemex;

public abstract class StarQ8SdkService {

}
