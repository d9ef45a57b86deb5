/*
 * Names three sign-up fields: name, surname and email.
 */
package it.galnemex.q8.utils.signup;

public enum FieldType {
    NAME,
    SURNAME,
    EMAIL
}
