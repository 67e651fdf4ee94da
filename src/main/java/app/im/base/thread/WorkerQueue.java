/*
 * Wraps a single-thread executor whose thread takes the queue's name, priority and daemon flag.
 * All three methods are synchronized on the queue, so start, execute and shutdown see one executor
 * at a time. Callers may call start before each use, since it only builds a new executor when
 * there is none or the old one is shut down.
 */
package app.im.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks one after another on its own thread. start() after shutdown() brings up a new thread.
 */
public final class WorkerQueue {
    /**
     * Normal thread priority.
     */
    public static final Options DEFAULT_OPTIONS = new Options(Thread.NORM_PRIORITY);

    private final String name;
    private final Options options;
    private final boolean daemon;
    private ExecutorService executor;

    public WorkerQueue(String name, Options options, boolean daemon) {
        this.name = name;
        this.options = options;
        this.daemon = daemon;
    }

    public final synchronized void start() {
        // A running executor is kept, so repeated start calls add no threads.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, name);
                    thread.setPriority(options.priority);
                    thread.setDaemon(daemon);
                    return thread;
                }
            });
        }
    }

    /**
     * Tasks given while the queue is not started are dropped.
     */
    public final synchronized void execute(Runnable task) {
        if (executor != null && !executor.isShutdown()) {
            executor.execute(task);
        }
    }

    /**
     * Tasks already handed over still run, but new ones are dropped until start is called again.
     */
    public final synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public static final class Options {
        final int priority;

        public Options(int priority) {
            this.priority = priority;
        }
    }
}
