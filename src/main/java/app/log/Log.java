/*
 * Static facade that forwards write, flush and isEnabled to one lazily created Sink, which here is
 * always a NoOpSink; logger is a fixed NullLogger with no methods.
 */
package app.log;

import javax.annotation.Nullable;

/**
 * Log wrapper.
 */
public class Log {
  public static final Logger logger = new NullLogger();
  /**
   * Volatile so that the unlocked first check in getSink sees a fully built sink.
   */
  @Nullable private static volatile Sink sink = null;

  private Log() {}

  public static void write(String unicodeMessage) {
    getSink().write(unicodeMessage);
  }

  public static void flush() {
    getSink().flush();
  }

  // Lazily creates the sink using double-checked locking.
  private static Sink getSink() {
    if (sink == null) {
      synchronized (Log.class) {
        // Rechecked under the lock so that racing threads create only one sink.
        if (sink == null) {
          sink = new NoOpSink();
        }
      }
    }
    return sink;
  }

  public static boolean isEnabled() {
    return getSink().isEnabled();
  }

  private static final class NullLogger implements Logger {}

  /** Logging wrapper. */
  public interface Logger {
  }

  /** A logging sink. */
  public interface Sink {

    /** Write a log line. */
    public abstract void write(String line);

    /** Flush the log. */
    public abstract void flush();

    /** Returns {@code true} if the logger is enabled. */
    public abstract boolean isEnabled();
  }
}
