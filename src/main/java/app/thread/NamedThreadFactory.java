/*
 * Creates threads from the JDK default factory and gives every thread the same fixed name. Each
 * task is wrapped in a PriorityRunnable, so the Android thread priority is set when the thread
 * starts.
 */
package app.thread;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import checks.Checks;

/**
 * Builds background threads that simply have a name.
 */
public class NamedThreadFactory implements ThreadFactory {
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final String name;
  private final int priority;

  /**
   * @param name the name of the thread.
   */
  public NamedThreadFactory(String name) {
    this(name, Process.THREAD_PRIORITY_DEFAULT);
  }

  private NamedThreadFactory(String name, int priority) {
    this.name = Checks.checkNotNull(name, "Name must not be null");
    this.priority = priority;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread result = defaultFactory.newThread(new PriorityRunnable(r, priority));
    // All threads from one factory share this exact name; CountingThreadFactory appends an index
    // instead.
    result.setName(name);

    return result;
  }
}
