package app.core.client.protocol.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requests waiting for their answer, by the serial of their frame.
 */
public final class TaskContext {
    private static final TaskContext instance = new TaskContext();

    private final Map<Short, TaskHandler> pending = new ConcurrentHashMap<>();

    public static TaskContext get() {
        return instance;
    }

    final void add(short serial, TaskHandler task) {
        pending.put(serial, task);
    }

    final TaskHandler waiting(short serial) {
        return pending.get(serial);
    }

    /**
     * Removes and returns the task waiting under the serial, or null.
     */
    public final TaskHandler take(short serial) {
        return pending.remove(serial);
    }
}
