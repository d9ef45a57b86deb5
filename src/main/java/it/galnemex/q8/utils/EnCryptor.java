/*
 * Mutable holder for one public byte array, which starts as null.
 */
package it.galnemex.q8.utils;

public final class EnCryptor {
    public byte[] bytes;
}
