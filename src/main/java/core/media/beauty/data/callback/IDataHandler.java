/*
 * One callback that takes the loaded value, typed by T.
 */
package core.media.beauty.data.callback;

/**
 * Receives data loaded in the background.
 */
public interface IDataHandler<T> {
    void onData(T data);
}
