/*
 * Adapts an Android Looper to the Executor interface: each submitted Runnable is posted to a
 * Handler bound to that looper and runs on its thread.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor which executes on the {@link Handler}.
 */
public class HandlerExecutor implements Executor {
  private final Handler handler;

  /**
   * @param looper the looper to run on
   */
  public HandlerExecutor(Looper looper) {
    handler = new Handler(looper);
  }

  @Override
  public void execute(Runnable command) {
    handler.post(command);
  }
}
