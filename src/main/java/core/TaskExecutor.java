/*
 * Wraps a single-thread executor whose one thread carries the given name and is a daemon. Tasks
 * run one after another in the order they are submitted, and the thread does not keep the JVM
 * alive.
 */
package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One named background thread that runs submitted tasks in order. */
public class TaskExecutor {

    private final ExecutorService executor;

    public TaskExecutor(String name) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
