package app.record;

/** Base type of the stored place records. */
public class BaseRecord {
}
