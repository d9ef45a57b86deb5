/*
 * Exception holding another exception in a public field, not passed to super.
 */
package app.keystore;

public class WrappedException extends Exception {

    public Exception cause;

    public WrappedException(Exception cause){
        this.cause = cause;
    }
}
