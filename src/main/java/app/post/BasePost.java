package app.post;

/** Base type of the stored post records. */
public class BasePost {
}
