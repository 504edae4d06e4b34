/*
 * Checked exception that carries only a message; a superseded or reset zoom fails its completer
 * with it.
 */
package usecase;

public class CanceledOperationException extends Exception {
    public CanceledOperationException(String message) {
        super(message);
    }
}
