/*
 * Works like NamedThreadFactory, except that an atomic counter numbers the threads of each
 * factory. Threads come from the default factory, and their tasks are wrapped in PriorityRunnable.
 */
package app.thread;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import checks.Checks;

/**
 * Builds background threads that have numbered names (provided name and incrementing number).
 */
public class CountingThreadFactory implements ThreadFactory {
  private final AtomicInteger counter = new AtomicInteger();
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final String name;
  private final int priority;

  /**
   * @param name name of thread.
   */
  public CountingThreadFactory(String name) {
    this(name, Process.THREAD_PRIORITY_DEFAULT);
  }

  private CountingThreadFactory(String name, int priority) {
    this.name = Checks.checkNotNull(name, "Name must not be null");
    this.priority = priority;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread result = defaultFactory.newThread(new PriorityRunnable(r, priority));
    // getAndIncrement starts at 0 and is atomic, so concurrent calls get distinct names; for the
    // name "io" these are "io[0]", then "io[1]".
    result.setName(name + "[" + counter.getAndIncrement() + "]");

    return result;
  }
}
