/*
 * Receives a login attempt's outcome: a result, a cancellation or an error.
 */
package auth.callback;

public interface LoginCallback<T> {

    void onResult(boolean newUser, T o);

    void onCancel();

    void onError(Throwable e, String message);
}
