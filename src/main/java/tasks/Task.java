package tasks;

/** A unit of work posted to a handler or queue; running it calls execute. */
public abstract class Task implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
