/*
 * Declares an interface with no members, so implementers take on no methods.
 */
package h.d.a.b;

public interface a_2 {
}
