/*
 * Wraps a task so that the running thread's Android priority is set just before the task executes.
 */
package app.thread;

import android.os.Process;

final class PriorityRunnable implements Runnable {
  private final int priority;
  private final Runnable task;

  /**
   * @param task the task
   * @param priority any of {@link Process#THREAD_PRIORITY_DEFAULT},
   *                 {@link Process#THREAD_PRIORITY_AUDIO}, etc.
   */
  public PriorityRunnable(Runnable task, int priority) {
    this.task = task;
    this.priority = priority;

  }

  @Override
  public final void run() {
    // This applies to the calling thread, so the priority stays in place after the task returns.
    Process.setThreadPriority(priority);

    task.run();
  }
}
