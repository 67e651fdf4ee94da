package im.service;

/**
 * Receives one event; registered observers are called on the main thread.
 */
public interface Observer<T> {
    void onEvent(T t);
}
