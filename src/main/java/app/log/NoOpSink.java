/*
 * Implements the sink contract as a no-op: write and flush do nothing, and isEnabled always
 * returns false.
 */
package app.log;

/**
 * Disabled logging sink. Logs are silently discarded.
 */
public class NoOpSink implements Log.Sink {
  @Override
  public void write(String line) {
    // THIS SPACE INTENTIONALLY LEFT BLANK
  }

  @Override
  public void flush() {
    // THIS SPACE INTENTIONALLY LEFT BLANK
  }

  @Override
  public boolean isEnabled() {
    return false;
  }
}
